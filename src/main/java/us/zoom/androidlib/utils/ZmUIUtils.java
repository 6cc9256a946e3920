/*
 * Converts dp to whole pixels using the display density.
 */
package us.zoom.androidlib.utils;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ZmUIUtils {

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(@NonNull Context context, float dip) {
        // Adding 0.5 makes the cast round: 10.3 dp at density 1.5 is 15.45 px, plus 0.5 gives
        // 15.95, which casts to 15.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
