package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * Contacts as the chat engine has synced them.
 */
public final class ZMBuddySyncInstance {
    private static final ZMBuddySyncInstance instance = new ZMBuddySyncInstance();

    @NonNull
    public static ZMBuddySyncInstance getInsatance() {
        return instance;
    }

    /**
     * Null when there is no messenger or it does not know the jid.
     */
    @Nullable
    public IMAddrBookItem getBuddyByJid(@Nullable String jid) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return zoomMessenger == null ? null : IMAddrBookItem.fromZoomBuddy(zoomMessenger.getBuddyWithJID(jid));
    }
}
