/*
 * Returns the JVM's current default locale, read again on each call.
 */
package us.zoom.androidlib.utils;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class ZmLocaleUtils {

    @NonNull
    public static Locale getLocalDefault() {
        return Locale.getDefault();
    }
}
