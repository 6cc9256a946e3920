/*
 * Stand-in for the native chat engine's entry point, which is not part of this project. It holds
 * in memory what a test or the example puts in and answers from that.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

public class PTApp {
    private static final PTApp instance = new PTApp();

    @Nullable
    private ZoomMessenger zoomMessenger;
    /** Set when the user registered a verified phone number. */
    @Nullable
    private ABContactsHelper abContactsHelper;

    @NonNull
    public static PTApp getInstance() {
        return instance;
    }

    /**
     * Null until a messenger is set, as when the user is not signed in to chat.
     */
    @Nullable
    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    public void setZoomMessenger(@Nullable ZoomMessenger zoomMessenger) {
        this.zoomMessenger = zoomMessenger;
    }

    public boolean isPhoneNumberRegistered() {
        return abContactsHelper != null;
    }

    @Nullable
    public ABContactsHelper getABContactsHelper() {
        return abContactsHelper;
    }

    /**
     * Registers the user's verified phone number; null unregisters it.
     */
    public void setVerifiedPhoneNumber(@Nullable String phoneNumber) {
        abContactsHelper = phoneNumber == null ? null : new ABContactsHelper(phoneNumber);
    }
}
