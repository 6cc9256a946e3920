package com.belrozo.videobox.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Promotes a webinar attendee; the open one is found by its tag.
 */
public class PromoteDialog extends ZMDialogFragment {

    @Nullable
    private PromoteOrDowngradeItem promoteItem;

    @Nullable
    public static PromoteDialog findDialog(@NonNull FragmentManager fragmentManager) {
        return (PromoteDialog) fragmentManager.findFragmentByTag(PromoteDialog.class.getName());
    }

    /**
     * Puts the item's participant into this dialog.
     */
    public void setPromoteItem(@NonNull PromoteOrDowngradeItem item) {
        promoteItem = item;
    }
}
