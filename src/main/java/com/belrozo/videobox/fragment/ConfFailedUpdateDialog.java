/*
 * Shows a dialog that reports that a meeting could not be started and offers an app update through
 * AppUpdateUtil. By default it uses a fixed title and message, which callers can replace with
 * string resource ids passed in the arguments. When the dialog is removed while hosted by
 * JoinByURLActivity, it also finishes that activity.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.util.AppUpdateUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialog telling that the meeting could not be started and offering an app update.
 */
public class ConfFailedUpdateDialog extends ZMDialogFragment {

    public ConfFailedUpdateDialog() {
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns without showing anything when shouldShow reports false for the class-name tag.
     * Otherwise it adds the dialog through the asynchronous FragmentManager show.
     */
    public static void show(FragmentManager fragmentManager) {
        if (!shouldShow(fragmentManager, ConfFailedUpdateDialog.class.getName(), null)) {
            return;
        }

        Bundle args = new Bundle();

        ConfFailedUpdateDialog dialog = new ConfFailedUpdateDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, ConfFailedUpdateDialog.class.getName());
    }

    /**
     * Runs the same shouldShow check as show, but shows the dialog with showNow, which commits the
     * fragment synchronously.
     */
    public static void showWithTitleAndMessage(FragmentManager fragmentManager, @StringRes int title, @StringRes int message) {
        if (!shouldShow(fragmentManager, ConfFailedUpdateDialog.class.getName(), null)) {
            return;
        }

        Bundle args = new Bundle();

        // Both ids must be nonzero, or neither is stored. For example, title 0 with any message
        // stores nothing, and the dialog falls back to both default strings.
        if (message != 0 && title != 0) {
            args.putInt("message", message);
            args.putInt("title", title);
        }

        ConfFailedUpdateDialog dialog = new ConfFailedUpdateDialog();
        dialog.setArguments(args);
        dialog.showNow(fragmentManager, ConfFailedUpdateDialog.class.getName());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These defaults apply when there are no arguments. getInt also falls back to them when a
        // key was never stored.
        int titleRes = R.string.zm_alert_start_conf_failed;
        int messageRes = R.string.zm_msg_conffail_needupdate_confirm;
        Bundle args = getArguments();
        if (args != null) {
            messageRes = args.getInt("message", R.string.zm_msg_conffail_needupdate_confirm);
            titleRes = args.getInt("title", R.string.zm_alert_start_conf_failed);
        }

        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity());
        builder.setTitle(titleRes);
        builder.setMessage(getResources().getString(messageRes));
        builder.setPositiveButton(R.string.zm_btn_update, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The activity is checked for null because the click can arrive after the fragment
                // has left its activity.
                ZMActivity activity = (ZMActivity) getActivity();
                if (activity != null) {
                    AppUpdateUtil.startUpdate(activity);
                }
            }
        });

        builder.setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        return builder.create();
    }

    /**
     * isRemoving is true only when the fragment is being removed, not when it is destroyed for a
     * configuration change. So closing the dialog also closes the join activity behind it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRemoving() && getActivity() instanceof JoinByURLActivity) {
            getActivity().finish();
        }
    }

    /**
     * Dismissal goes through the base class's finishFragment(false) rather than the standard
     * dismiss.
     */
    @Override
    public void dismiss() {
        finishFragment(false);
    }
}
