/*
 * Builds an alert dialog around a one-line text field and, on Done, sends the trimmed name to
 * ConfMgr. show packs the user id, the starting name and the mode flag into the fragment
 * arguments. onCreateDialog reads them back from there, so the dialog keeps them when the platform
 * recreates the fragment. The separate flag picks both the title and which ConfMgr call runs.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * A name field filled with the given name. It separates the phone audio merged into the
 * participant as a participant of that name, or, opened by RenameHelper, renames the participant.
 */
public class RenameDialog extends ZMDialogFragment {
    private static final String ARG_USER_ID = "userId";
    private static final String ARG_NAME = "name";
    private static final String ARG_SEPARATE = "separate";

    public static void show(@Nullable FragmentManager fragmentManager, long userId, @Nullable String name) {
        show(fragmentManager, userId, name, true);
    }

    public static void show(@Nullable FragmentManager fragmentManager, long userId, @Nullable String name,
            boolean separate) {
        String tag = RenameDialog.class.getName();
        // Nothing opens without a manager, or when shouldShow refuses this class-name tag, which
        // is the same tag the dialog is shown under.
        if (fragmentManager == null || !shouldShow(fragmentManager, tag, null)) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        args.putString(ARG_NAME, name);
        args.putBoolean(ARG_SEPARATE, separate);
        RenameDialog dialog = new RenameDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        long userId = args.getLong(ARG_USER_ID);
        boolean separate = args.getBoolean(ARG_SEPARATE);
        EditText input = new EditText(requireContext());
        input.setSingleLine();
        input.setText(args.getString(ARG_NAME));
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(separate ? R.string.zm_mi_separate_audio_116180 : R.string.zm_btn_rename)
                .setView(input)
                .setPositiveButton(R.string.zm_btn_done, (dialog, which) -> {
                    // The text is read at click time, so it is whatever the user typed; trimming
                    // makes a name of only spaces count as empty.
                    String name = input.getText().toString().trim();
                    // An empty name sends nothing to ConfMgr.
                    if (name.isEmpty()) {
                        return;
                    }
                    // When true, unbindTelephoneUser splits the phone audio off under the new
                    // name; when false, changeUserName renames the participant itself.
                    if (separate) {
                        ConfMgr.getInstance().unbindTelephoneUser(userId, name);
                    } else {
                        ConfMgr.getInstance().changeUserName(userId, name);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
