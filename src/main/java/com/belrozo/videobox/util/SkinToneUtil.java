package com.belrozo.videobox.util;

import android.preference.PreferenceManager;

import com.belrozo.videobox.VideoBoxApplication;

public final class SkinToneUtil {
    /** Key of the chosen skin tone (1–6) in the app's default shared preferences. */
    public static final String KEY_SKIN_TONE = "skin_tone";

    /**
     * The skin tone the user chose for emojis, 1 when none is saved.
     */
    public static int getSkinTone() {
        return PreferenceManager.getDefaultSharedPreferences(VideoBoxApplication.getNonNullInstance())
                .getInt(KEY_SKIN_TONE, 1);
    }
}
