/*
 * Reads boolean switches from the app's default shared preferences.
 */
package com.belrozo.videobox.util;

import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Reads the app's default shared preferences.
 */
public final class PreferenceUtil {

    public static boolean readBooleanValue(@NonNull String key, boolean defaultValue) {
        // The application instance supplies the Context, so callers need none; a missing key
        // yields defaultValue.
        return PreferenceManager.getDefaultSharedPreferences(VideoBoxApplication.getNonNullInstance())
                .getBoolean(key, defaultValue);
    }
}
