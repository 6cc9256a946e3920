/*
 * Stand-in for the native meeting engine's user list, computed from ConfMgr's users.
 */
package com.belrozo.videobox.confapp;

import androidx.annotation.NonNull;

import java.util.List;

public class CmmUserList {
    @NonNull
    private final List<CmmUser> users;

    CmmUserList(@NonNull List<CmmUser> users) {
        this.users = users;
    }

    public boolean hasNoAudioClientUser() {
        for (CmmUser user : users) {
            if (user.isNoAudioClientUser()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPureCallInUser() {
        for (CmmUser user : users) {
            if (user.isPureCallInUser()) {
                return true;
            }
        }
        return false;
    }

    public int getUserCount() {
        return users.size();
    }

    @NonNull
    public CmmUser getUserAt(int index) {
        return users.get(index);
    }
}
