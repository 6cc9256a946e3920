/*
 * Shows a confirmation dialog for removing one meeting participant. show() packs the user id into
 * the fragment arguments, and onCreateDialog() reads it back, looks up the participant's screen
 * name for the message and, on the positive button, sends the expel command for that id to the
 * conference manager. The id travels in the arguments, so a dialog re-created by the fragment
 * manager still knows whom to remove.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Asks the host to confirm, then removes the participant from the meeting.
 */
public class ExpelUserDialog extends ZMDialogFragment {
    private static final String ARG_USER_ID = "userId";
    /** handleUserCmd code that removes a user from the meeting. */
    private static final int CMD_EXPEL = 33;

    public static void show(@Nullable FragmentManager fragmentManager, long userId) {
        String tag = ExpelUserDialog.class.getName();
        // Showing is skipped when no manager is given or when a fragment tagged with this class
        // name is already present, so repeated taps open at most one dialog.
        if (fragmentManager == null || !shouldShow(fragmentManager, tag, null)) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        ExpelUserDialog dialog = new ExpelUserDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        long userId = requireArguments().getLong(ARG_USER_ID);
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        // When the lookup finds no user, the message gets an empty name; confirming still sends
        // the command with the stored id.
        String name = user == null ? "" : user.getScreenName();
        return new ZMAlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.zm_msg_expel_confirm, name))
                .setPositiveButton(R.string.zm_mi_expel,
                        (dialog, which) -> ConfMgr.getInstance().handleUserCmd(CMD_EXPEL, userId))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
