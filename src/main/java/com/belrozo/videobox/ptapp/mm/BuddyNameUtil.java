package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Names of contacts as the chat screens show them.
 */
public final class BuddyNameUtil {

    /**
     * The buddy's screen name, else fallbackName (may be null).
     */
    @Nullable
    public static String getBuddyDisplayName(@Nullable ZoomBuddy buddy, @Nullable String fallbackName) {
        if (buddy == null || ZmStringUtils.isEmptyOrNull(buddy.getScreenName())) {
            return fallbackName;
        }
        return buddy.getScreenName();
    }

    /**
     * My own name, as shown in "my notes".
     */
    @Nullable
    public static String getMyDisplayName(@Nullable ZoomBuddy myself) {
        return getBuddyDisplayName(myself, null);
    }
}
