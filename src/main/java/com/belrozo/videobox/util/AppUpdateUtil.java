package com.belrozo.videobox.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMActivity;

public final class AppUpdateUtil {

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    public static void startUpdate(@NonNull ZMActivity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://market.android.com/details?id=" + packageName)));
        }
    }
}
