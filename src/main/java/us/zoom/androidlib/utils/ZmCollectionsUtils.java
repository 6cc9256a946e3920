/*
 * Null-tolerant emptiness checks: a null collection or list counts as empty, so callers need no
 * separate null test.
 */
package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

public final class ZmCollectionsUtils {

    public static boolean isCollectionEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isListEmpty(@Nullable List<?> list) {
        return isCollectionEmpty(list);
    }
}
