package com.belrozo.videobox.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.videomeetings.R;

/**
 * Promotes a webinar attendee to panelist; the open one is found by its tag.
 */
public class PromoteDialog extends ChangeRoleDialog {

    public PromoteDialog() {
        super(R.string.zm_msg_promote_confirm, true);
    }

    @Nullable
    public static PromoteDialog findDialog(@NonNull FragmentManager fragmentManager) {
        return (PromoteDialog) fragmentManager.findFragmentByTag(PromoteDialog.class.getName());
    }
}
