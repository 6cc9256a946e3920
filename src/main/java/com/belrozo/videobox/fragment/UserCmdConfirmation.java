package com.belrozo.videobox.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Asks the host to confirm a command on one participant, then sends it to the engine.
 */
final class UserCmdConfirmation {

    /**
     * message takes the participant's name as its argument; nothing opens if the user is gone.
     */
    static void show(@NonNull ZMActivity activity, long userId, @StringRes int message,
            @StringRes int button, int cmd) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return;
        }
        new ZMAlertDialog.Builder(activity)
                .setMessage(activity.getString(message, user.getScreenName()))
                .setPositiveButton(button, (dialog, which) -> ConfMgr.getInstance().handleUserCmd(cmd, userId))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create()
                .show();
    }
}
