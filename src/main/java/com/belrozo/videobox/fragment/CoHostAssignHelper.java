package com.belrozo.videobox.fragment;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Asks the host to confirm, then makes the participant a co-host.
 */
public final class CoHostAssignHelper {
    /** handleUserCmd code that makes a user a co-host (51 withdraws it). */
    private static final int CMD_ASSIGN_COHOST = 50;

    public static void show(@NonNull ZMActivity activity, long userId) {
        UserCmdConfirmation.show(activity, userId, R.string.zm_msg_assign_cohost_confirm,
                R.string.zm_mi_assign_cohost, CMD_ASSIGN_COHOST);
    }
}
