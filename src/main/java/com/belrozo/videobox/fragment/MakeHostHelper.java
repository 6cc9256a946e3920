package com.belrozo.videobox.fragment;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Asks the host to confirm, then makes the participant the host.
 */
public final class MakeHostHelper {
    /** handleUserCmd code that makes a user the host. */
    private static final int CMD_MAKE_HOST = 1;

    public static void show(@NonNull ZMActivity activity, long userId) {
        UserCmdConfirmation.show(activity, userId, R.string.zm_msg_make_host_confirm, R.string.zm_mi_make_host,
                CMD_MAKE_HOST);
    }
}
