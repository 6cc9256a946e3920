package com.belrozo.videobox.fragment.meeting;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * Base of the meeting's dialogs about one participant. While resumed it listens to the meeting
 * engine's user events and refreshes for those that isActionAllowed lets through.
 */
public abstract class MeetingBaseDialog extends ZMDialogFragment {

    /** The participant the dialog is about. */
    protected long userId;

    private final ConfMgr.UserEventListener userEventListener = (event, id) -> {
        if (isActionAllowed(event)) {
            refresh();
        }
    };

    /**
     * A dialog with nothing in it, for when there is nothing to show.
     */
    @NonNull
    protected Dialog createEmptyDialog() {
        return new ZMAlertDialog.Builder(requireContext()).create();
    }

    @Override
    public void onResume() {
        super.onResume();
        ConfMgr.getInstance().addUserEventListener(userEventListener);
    }

    @Override
    public void onPause() {
        ConfMgr.getInstance().removeUserEventListener(userEventListener);
        super.onPause();
    }

    /**
     * Brings the dialog up to date with the meeting.
     */
    protected abstract void refresh();

    /**
     * Whether a user event of this kind calls for a refresh.
     */
    protected abstract boolean isActionAllowed(int action);
}
