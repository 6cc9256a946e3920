/*
 * Fixes the downgrade message and toPanelist = false on ChangeRoleDialog; show opens the dialog
 * under the class-name tag that findDialog looks up.
 */
package com.belrozo.videobox.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;

import us.zoom.videomeetings.R;

/**
 * Downgrades a webinar panelist to attendee; the open one is found by its tag.
 */
public class DowngradeDialog extends ChangeRoleDialog {

    public DowngradeDialog() {
        super(R.string.zm_msg_downgrade_confirm, false);
    }

    @Nullable
    public static DowngradeDialog findDialog(@NonNull FragmentManager fragmentManager) {
        // Returns null when no fragment holds that tag.
        return (DowngradeDialog) fragmentManager.findFragmentByTag(DowngradeDialog.class.getName());
    }

    public static void show(@NonNull FragmentManager fragmentManager, @NonNull PromoteOrDowngradeItem item) {
        DowngradeDialog dialog = new DowngradeDialog();
        // The item is stored before show, so onCreateDialog finds the user id in the arguments.
        dialog.setPromoteItem(item);
        dialog.show(fragmentManager, DowngradeDialog.class.getName());
    }
}
