/*
 * Opens the running app's store listing through a market view intent.
 */
package com.belrozo.videobox.util;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMActivity;

public final class AppUpdateUtil {

    /**
     * Opens the app's page in the store app.
     */
    public static void startUpdate(@NonNull ZMActivity activity) {
        // The package name comes from the activity, so the listing always matches the installed
        // app.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
