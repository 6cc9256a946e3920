package com.belrozo.videobox.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.dialog.RenameDialog;

/**
 * Opens the rename dialog for a participant, filled with the current name.
 */
public final class RenameHelper {

    public static void show(@Nullable FragmentManager fragmentManager, long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user != null) {
            RenameDialog.show(fragmentManager, userId, user.getScreenName(), false);
        }
    }
}
