package com.belrozo.videobox.utils;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.belrozo.videobox.VideoBoxApplication;

import java.util.Locale;

import us.zoom.androidlib.utils.ZmLocaleUtils;

public final class CountryNameUtils {

    /**
     * True while the app's configuration is in night mode.
     */
    public static boolean isDarkMode() {
        int nightMode = VideoBoxApplication.getNonNullInstance().getResources().getConfiguration()
                .uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The name of the country with that code (such as "DE") in the user's language; an unknown
     * code comes back as the code.
     */
    @NonNull
    public static String getCountryName(@NonNull String countryId) {
        return new Locale("", countryId).getDisplayCountry(ZmLocaleUtils.getLocalDefault());
    }
}
