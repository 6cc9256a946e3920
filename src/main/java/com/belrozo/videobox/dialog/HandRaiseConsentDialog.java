package com.belrozo.videobox.dialog;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Asks the host to confirm that the phone participant agreed to have their hand raised; on
 * confirm the consent is recorded for the meeting and the hand is raised.
 */
public final class HandRaiseConsentDialog {

    public static void show(@NonNull ZMActivity activity, long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return;
        }
        new ZMAlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.zm_msg_hand_raise_consent, user.getScreenName()))
                .setPositiveButton(R.string.zm_btn_raise_hand, (dialog, which) -> {
                    ConfMgr.getInstance().agreeHandRaiseConsent();
                    ConfMgr.getInstance().handleUserCmd(41, userId);
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create()
                .show();
    }
}
