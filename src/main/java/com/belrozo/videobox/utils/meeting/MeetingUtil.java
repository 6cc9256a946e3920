package com.belrozo.videobox.utils.meeting;

import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Questions about the current meeting, answered from the meeting engine's state. Without a
 * meeting every switch reads as off.
 */
public final class MeetingUtil {

    @Nullable
    private static CmmConfContext confContext() {
        return ConfMgr.getInstance().getConfContext();
    }

    public static boolean isRegionSettingLocked() {
        CmmConfContext context = confContext();
        return context != null && context.isRegionSettingLocked();
    }

    public static boolean isTelephoneUser(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user != null && user.isPureCallInUser();
    }

    public static boolean canRenameAttendee() {
        CmmConfContext context = confContext();
        return context != null && context.isAllowParticipantRename();
    }

    public static boolean isTelephonyDisabled() {
        CmmConfContext context = confContext();
        return context == null || context.isTelephonyOff();
    }

    public static boolean isAttendeeFeccDisabled() {
        CmmConfContext context = confContext();
        return context != null && context.isAttendeeFeccDisabled();
    }

    public static boolean isFeccDisabledByHost() {
        CmmConfContext context = confContext();
        return context != null && context.isFeccDisabledByHost();
    }

    public static boolean isCCEnabled() {
        CmmConfContext context = confContext();
        return context != null && context.isClosedCaptionOn();
    }

    public static boolean isCCEditor(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user != null && user.canEditCC();
    }

    public static boolean isCCOwner(long userId) {
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        return status != null && status.getClosedCaptionOwnerId() != 0
                && status.isSameUser(status.getClosedCaptionOwnerId(), userId);
    }

    /**
     * I may expel a user when I am host or co-host and the user is not me.
     */
    public static boolean canExpelUser(@NonNull CmmUser me, @NonNull CmmUser user) {
        return (me.isHost() || me.isCoHost()) && me.getNodeId() != user.getNodeId();
    }

    /**
     * Whether the host confirmed in this meeting that phone participants agreed to have their hand
     * raised. The caller passes null as extra; it is not read.
     */
    public static boolean hasHandRaiseConsent(@NonNull ZMActivity activity, @Nullable Object extra) {
        CmmConfContext context = confContext();
        return context != null && context.hasHandRaiseConsent();
    }

    /**
     * Opens a private chat with the user: a message field and Send, which hands the text to the
     * meeting engine addressed to that user.
     */
    public static void openChat(@NonNull ZMActivity activity, long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return;
        }
        EditText input = new EditText(activity);
        new ZMAlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.zm_title_chat_with, user.getScreenName()))
                .setView(input)
                .setPositiveButton(R.string.zm_btn_send, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    if (!text.isEmpty()) {
                        ConfMgr.getInstance().sendChatMessage(userId, text);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create()
                .show();
    }
}
