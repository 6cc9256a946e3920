/*
 * Null-safe string checks and comparisons, which differ in whether null matches the empty string.
 */
package us.zoom.androidlib.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ZmStringUtils {

    public static boolean isEmptyOrNull(@Nullable String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null becomes "".
     */
    @NonNull
    public static String safeString(@Nullable String str) {
        return str == null ? "" : str;
    }

    /**
     * Null and "" count as the same string.
     */
    public static boolean isSameString(@Nullable String str1, @Nullable String str2) {
        // Example: null and "" both become "", so they compare equal.
        return safeString(str1).equals(safeString(str2));
    }

    /**
     * False when either string is null.
     */
    public static boolean isSameStringForNotAllowNull(@Nullable String str1, @Nullable String str2) {
        // Unlike isSameString, null never matches here, not even another null.
        return str1 != null && str1.equals(str2);
    }
}
