/*
 * Keeps the target participant's id in the fragment arguments and builds the confirmation text
 * from that participant's current screen name. Subclasses fix only the message and the direction
 * of the change. Confirm reads the id from the arguments at click time and passes it to
 * ConfMgr.changeUserRole with toPanelist.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Base of the promote and downgrade dialogs: names the participant of its item and asks to
 * confirm; confirm sends the role change to the meeting engine.
 */
abstract class ChangeRoleDialog extends ZMDialogFragment {
    private static final String ARG_USER_ID = "userId";

    /** Takes the participant's name as its argument. */
    @StringRes
    private final int message;
    /**
     * PromoteDialog passes true and DowngradeDialog passes false.
     */
    private final boolean toPanelist;

    ChangeRoleDialog(@StringRes int message, boolean toPanelist) {
        this.message = message;
        this.toPanelist = toPanelist;
        // An empty bundle is set here so that setPromoteItem can call requireArguments before the
        // dialog is shown.
        setArguments(new Bundle());
    }

    /**
     * Puts the item's participant into this dialog.
     */
    public void setPromoteItem(@NonNull PromoteOrDowngradeItem item) {
        requireArguments().putLong(ARG_USER_ID, item.userId);
        // Before the dialog exists, getDialog is null and only the id is stored; onCreateDialog
        // builds the message later. If the dialog is already open, its text is replaced.
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).setMessage(getMessageText());
        }
    }

    @NonNull
    private String getMessageText() {
        CmmUser user = ConfMgr.getInstance().getUserById(requireArguments().getLong(ARG_USER_ID));
        // A participant no longer in the meeting gives an empty name in the message.
        return getString(message, user == null ? "" : user.getScreenName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireContext())
                .setMessage(getMessageText())
                .setPositiveButton(R.string.zm_btn_change_role, (dialog, which) -> ConfMgr.getInstance()
                        .changeUserRole(requireArguments().getLong(ARG_USER_ID), toPanelist))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
