/*
 * Forwards debug and error messages to Android's Log. The error variant formats its arguments
 * first, so a format string that does not match them can throw instead of logging.
 */
package us.zoom.androidlib.util;

import android.util.Log;

public final class ZMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs String.format(format, args) as an error.
     */
    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
