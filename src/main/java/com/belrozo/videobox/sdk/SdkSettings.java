package com.belrozo.videobox.sdk;

import androidx.annotation.NonNull;

import com.belrozo.videobox.util.PreferenceUtil;

/**
 * Switches set by an app that embeds the meeting, kept in the app's preferences.
 */
public final class SdkSettings {
    private static final SdkSettings instance = new SdkSettings();

    @NonNull
    public static SdkSettings getInstance() {
        return instance;
    }

    public boolean isRoleChangeDisabled() {
        return PreferenceUtil.readBooleanValue("sdk_no_role_change", false);
    }
}
