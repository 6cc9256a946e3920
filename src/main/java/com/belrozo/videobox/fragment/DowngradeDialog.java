package com.belrozo.videobox.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Downgrades a webinar panelist; the open one is found by its tag.
 */
public class DowngradeDialog extends ZMDialogFragment {

    @Nullable
    private PromoteOrDowngradeItem promoteItem;

    @Nullable
    public static DowngradeDialog findDialog(@NonNull FragmentManager fragmentManager) {
        return (DowngradeDialog) fragmentManager.findFragmentByTag(DowngradeDialog.class.getName());
    }

    /**
     * Puts the item's participant into this dialog.
     */
    public void setPromoteItem(@NonNull PromoteOrDowngradeItem item) {
        promoteItem = item;
    }
}
