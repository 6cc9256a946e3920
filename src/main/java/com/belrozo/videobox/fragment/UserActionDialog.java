/*
 * Builds a pop-up list of the actions the local participant can take on one meeting participant,
 * and carries out the chosen action. showUserActions first builds the list once to check that at
 * least one action exists, then opens the dialog with the user id in its arguments. The adapter
 * rebuilds the list from live conference state on each refresh and sorts it by action code. The
 * dialog dismisses itself when the list is empty or the user is gone. Which rows are built depends
 * on whether the target is the local user, whether the local user is host, co-host or moderator,
 * and whether the meeting is a webinar; a click turns the row's action code into a conference,
 * video or share command, or into another dialog.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;
import com.belrozo.videobox.dialog.HandRaiseConsentDialog;
import com.belrozo.videobox.dialog.RenameDialog;
import com.belrozo.videobox.eventlog.MeetingEventLogger;
import com.belrozo.videobox.fragment.meeting.MeetingBaseDialog;
import com.belrozo.videobox.sdk.SdkSettings;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.TitleViewFactory;
import com.belrozo.videobox.utils.meeting.MeetingUtil;
import com.belrozo.videobox.view.ExpelUserDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialog keyed by the user id argument. The adapter is created in onCreateDialog but holds no rows
 * until refresh runs from onResume.
 */
public class UserActionDialog extends MeetingBaseDialog {

    @Nullable
    private UserActionAdapter adapter;

    /**
     * Cancelable, so the back key closes the dialog; onCreateDialog also enables closing on an
     * outside tap.
     */
    public UserActionDialog() {
        setCancelable(true);
    }

    /**
     * Shows the actions for the given user; returns false when no action is available.
     */
    public static boolean showUserActions(FragmentManager fragmentManager, long id) {
        // This list only decides whether to open the dialog. It is then discarded, and the
        // dialog's adapter builds its own copy from conference state at resume time.
        List<ActionItem> items = new ArrayList<>();
        Context context = VideoBoxApplication.getNonNullInstance();
        int itemCount = UserActionAdapter.buildItems(items, context, id);
        // buildItems also returns 0 when the conference context, status, target user or local user
        // is missing, so a stale id opens nothing and the caller gets false.
        if (itemCount <= 0) {
            return false;
        }
        // The id travels in the arguments bundle, so it survives fragment re-creation;
        // onCreateDialog and the click listener both read it back from there.
        Bundle bundle = new Bundle();
        bundle.putLong("userId", id);
        UserActionDialog dialog = new UserActionDialog();
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, UserActionDialog.class.getName());
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Bundle bundle = getArguments();

        // With no arguments or no host activity, the base dialog's empty dialog is returned and
        // the adapter stays null.
        if (bundle == null || activity == null) {
            return createEmptyDialog();
        }
        userId = bundle.getLong("userId");
        CmmUser user = ConfMgr.getInstance().getUserById(userId);

        // The user may have left after showUserActions checked for them; a bare alert is returned,
        // and onResume dismisses it because userId is now 0.
        if (user == null) {
            userId = 0;//for onResume, mark it as invalid
            return new ZMAlertDialog.Builder(activity).create();
        }
        // The adapter starts with an empty list; refresh, called from onResume, fills it.
        adapter = new UserActionAdapter((ZMActivity) activity, userId);
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        // Avatar precedence: when the conference disallows avatars, the empty string wins even for
        // phone or H323 users. Otherwise the phone icon comes first, then the H323 icon, then the
        // user's own picture path.
        Object image;
        if (confStatus != null && !confStatus.isAvatarAllowed()) {
            //show no image
            image = "";
        } else if (user.isPureCallInUser()) {
            //show the image for pure phone Users
            image = R.drawable.avatar_phone_green;
        } else if (user.isH323User()) {
            //show the image for H323 Users
            image = R.drawable.zm_h323_avatar;
        } else {
            //show the image of user
            image = user.getSmallPicPath();
        }
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity);
        builder.setTitleView(TitleViewFactory.createTitleView(activity, user.getScreenName(), image));
        // The listener indexes the adapter's sorted list, so each position maps to the ActionItem
        // shown on that row.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is read again from the arguments here rather than from the userId field.
                Bundle bundle = getArguments();
                if (bundle != null) {
                    long id = bundle.getLong("userId");
                    ActionItem actionItem = (ActionItem) UserActionDialog.this.adapter.getItem(which);
                    if (actionItem != null) {
                        // Cases that depend on current state look the user up again, so each
                        // toggle follows the state at click time rather than the label built
                        // earlier. If the user is missing, the handler returns without sending
                        // anything.
                        switch (actionItem.action) {
                            case ActionItem.ACTION_SPOTLIGHT_VIDEO: {
                                VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                                if (videoObj != null) {
                                    videoObj.setLeadShipMode(true, id);
                                }
                                break;
                            }

                            case ActionItem.ACTION_UNSPOTLIGHT_VIDEO: {
                                VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                                if (videoObj != null) {
                                    videoObj.setLeadShipMode(false, id);
                                }
                                break;
                            }

                            case ActionItem.ACTION_MUTE: {
                                CmmUser user = ConfMgr.getInstance().getUserById(id);
                                if (user == null) {
                                    return;
                                }
                                // The mute, unmute and ask-to-unmute rows all share ACTION_MUTE,
                                // so the muted flag at click time picks which command is sent.
                                if (user.getAudioStatusObj().getIsMuted()) {
                                    //unmute
                                    ConfMgr.getInstance().handleUserCmd(54, id);
                                } else {
                                    //mute
                                    ConfMgr.getInstance().handleUserCmd(53, id);
                                }
                                break;
                            }
                            case ActionItem.ACTION_MAKE_HOST: {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    MakeHostHelper.show((ZMActivity) activity, id);
                                }
                                break;
                            }
                            case ActionItem.ACTION_ASSIGN_COHOST: {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    CoHostAssignHelper.show((ZMActivity) activity, id);
                                }
                                break;
                            }
                            case ActionItem.ACTION_REMOVE_COHOST: {
                                CmmUser user = ConfMgr.getInstance().getUserById(id);
                                if (user == null) {
                                    return;
                                }
                                // The removal command is sent only if the user is still a co-host.
                                if (user.isCoHost()) {
                                    ConfMgr.getInstance().handleUserCmd(51, id);
                                }
                                break;
                            }
                            case ActionItem.ACTION_ASK_START_VIDEO: {
                                CmmUser user = ConfMgr.getInstance().getUserById(id);
                                if (user != null && user.videoCanUnmuteByHost()) {
                                    //host end unmute video.
                                    ConfMgr.getInstance().handleUserCmd(74, id);
                                }
                                break;
                            }
                            case ActionItem.ACTION_VIDEO_STOP: {
                                CmmUser user = ConfMgr.getInstance().getUserById(id);
                                if (user != null && user.videoCanMuteByHost()) {
                                    //host end mute video.
                                    ConfMgr.getInstance().handleUserCmd(73, id);
                                }
                                break;
                            }
                            case ActionItem.ACTION_RAISE_HAND: {
                                CmmUser user = ConfMgr.getInstance().getUserById(id);
                                // Nothing is sent if the hand is already raised, or if the user or
                                // the activity is gone.
                                if (user == null || user.getRaiseHandState()) {
                                    return;
                                }

                                ZMActivity activity = (ZMActivity) getActivity();
                                if (activity == null) {
                                    return;
                                }

                                // A phone user needs stored consent first. Without it, the consent
                                // dialog opens and no command is sent from here.
                                if (MeetingUtil.isTelephoneUser(id)
                                        && !MeetingUtil.hasHandRaiseConsent(activity, null)) {
                                    HandRaiseConsentDialog.show(activity, id);
                                    return;
                                }
                                ConfMgr.getInstance().handleUserCmd(41, id);
                                break;
                            }
                            case ActionItem.ACTION_LOWER_HAND: {
                                CmmUser user = ConfMgr.getInstance().getUserById(id);
                                if (user != null && user.getRaiseHandState()) {
                                    ConfMgr.getInstance().handleUserCmd(42, id);
                                }
                                // The event is logged even when no command went out because the
                                // hand was already down.
                                MeetingEventLogger.logLowerHand();
                                break;
                            }
                            case ActionItem.ACTION_REQUEST_CONTROL: {
                                VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                                if (videoObj != null) {
                                    videoObj.handleFECCCmd(11, id);
                                }
                                break;
                            }
                            case ActionItem.ACTION_GIVE_UP_CONTROL: {
                                VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                                if (videoObj != null) {
                                    videoObj.handleFECCCmd(14, id);
                                }
                                break;
                            }
                            case ActionItem.ACTION_STOP_RECORD: {
                                CmmUser user = ConfMgr.getInstance().getUserById(id);
                                if (user == null) {
                                    return;
                                }
                                // ACTION_STOP_RECORD backs both the allow and the remove labels.
                                // The user's current recording permission chooses the command.
                                if (user.canRecord()) {
                                    ConfMgr.getInstance().handleUserCmd(36, id);
                                } else {
                                    ConfMgr.getInstance().handleUserCmd(35, id);
                                }
                                break;
                            }

                            case ActionItem.ACTION_BIND_VIDEO: {
                                // The two merge actions call the same helper and differ only in
                                // the mode argument.
                                TelephoneMergeHelper.show(UserActionDialog.this.getActivity(), 1, id);
                                break;
                            }

                            case ActionItem.ACTION_BIND_AUDIO: {
                                TelephoneMergeHelper.show(UserActionDialog.this.getActivity(), 2, id);
                                break;
                            }

                            case ActionItem.ACTION_REMOVE_SHARE_DEVICE_AUDIO: {
                                ShareSessionMgr shareObject = ConfMgr.getInstance().getShareObj();
                                if (shareObject != null) {
                                    // The stop request names the user that the share object
                                    // reports as sharing computer audio, not the dialog's id.
                                    shareObject.requestToStopPureComputerAudioShare(shareObject.getPureComputerAudioSharingUserID());
                                }
                                break;
                            }
                            case ActionItem.ACTION_ENTER_SILENT_MODE: {
                                CmmUser user = ConfMgr.getInstance().getUserById(id);
                                if (user == null) {
                                    return;
                                }
                                // Entering is sent only when the user is not already in silent
                                // mode; the switch-back case below is sent only when the user is
                                // in it.
                                if (!user.inSilentMode()) {
                                    ConfMgr.getInstance().handleUserCmd(47, id);
                                }
                                break;
                            }

                            case ActionItem.ACTION_SWITCH_TO_ROOM: {
                                CmmUser user = ConfMgr.getInstance().getUserById(id);
                                if (user == null) {
                                    return;
                                }
                                if (user.inSilentMode()) {
                                    ConfMgr.getInstance().handleUserCmd(48, id);
                                }
                                break;
                            }

                            case ActionItem.ACTION_ENABLE_MULTI_PIN: {
                                CmmUser user = ConfMgr.getInstance().getUserById(id);
                                if (user != null) {
                                    // This is a toggle: the current multi-pin permission picks the
                                    // command, and only granting is logged.
                                    if (user.canPinMultipleVideo()) {
                                        ConfMgr.getInstance().handleUserCmd(38, id);
                                    } else {
                                        ConfMgr.getInstance().handleUserCmd(37, id);
                                        MeetingEventLogger.logMultiPin();
                                    }
                                }
                                break;
                            }

                            case ActionItem.ACTION_ENABLE_PRIVATE_CHAT: {
                                ConfMgr confMgr = ConfMgr.getInstance();
                                // This flips a conference-wide attendee-chat setting, so the id is
                                // not used.
                                if (confMgr.isAllowAttendeeChat()) {
                                    confMgr.handleConfCmd(120);
                                } else {
                                    confMgr.handleConfCmd(119);
                                }
                                break;
                            }

                            case ActionItem.ACTION_ASSIGN_CC: {
                                ConfMgr.getInstance().handleUserCmd(39, id);
                                break;
                            }

                            case ActionItem.ACTION_REMOVE_CC: {
                                ConfMgr.getInstance().handleUserCmd(40, id);
                                break;
                            }
                            case ActionItem.ACTION_SEPARATE_PARTICIPANT: {
                                // A phone user opens rename with an empty name; any other user
                                // opens it with their current screen name, and a missing user
                                // opens nothing.
                                if (MeetingUtil.isTelephoneUser(id)) {
                                    RenameDialog.show(getFragmentManager(), id, "");
                                } else {
                                    CmmUser user = ConfMgr.getInstance().getUserById(id);
                                    if (user != null) {
                                        RenameDialog.show(getFragmentManager(), id, user.getScreenName());
                                    }
                                }
                                break;
                            }
                            case ActionItem.ACTION_CHAT: {
                                // The SDK preference is checked again at click time, so a chat row
                                // built before the preference changed opens nothing.
                                if (!PreferenceUtil.readBooleanValue(
                                        "sdk_no_chat", false)) {
                                    ZMActivity zmActivity = (ZMActivity) UserActionDialog.this.getActivity();
                                    if (zmActivity != null) {
                                        MeetingUtil.openChat(zmActivity, id);
                                    }
                                }
                                break;
                            }
                            case ActionItem.ACTION_RENAME: {
                                RenameHelper.show(getFragmentManager(), id);
                                break;
                            }
                            case ActionItem.ACTION_EXPEL_USER: {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    // Along with opening the expel confirmation, this logs the
                                    // expel and closes this dialog, but only when the activity is
                                    // still attached.
                                    ExpelUserDialog.show(UserActionDialog.this.getFragmentManager(), id);
                                    MeetingEventLogger.logExpel();
                                    dismiss();
                                }
                                break;
                            }
                            case ActionItem.ACTION_CHANGE_ROLE:
                                FragmentManager fragmentManager = getFragmentManager();
                                if (fragmentManager != null) {
                                    // Fills an already open promote dialog, or failing that an
                                    // open downgrade dialog. If neither is open, a downgrade dialog
                                    // opens with the item; nothing is shown when no item is built.
                                    PromoteDialog promoteDialog = PromoteDialog.findDialog(fragmentManager);
                                    DowngradeDialog downgradeDialog = DowngradeDialog.findDialog(UserActionDialog.this.getFragmentManager());
                                    PromoteOrDowngradeItem item = PromoteOrDowngradeItem.getPromoteAttendeeItem(id, 2);
                                    if (item != null) {
                                        if (promoteDialog != null) {
                                            promoteDialog.setPromoteItem(item);
                                        } else {
                                            if (downgradeDialog != null) {
                                                downgradeDialog.setPromoteItem(item);
                                            } else {
                                                DowngradeDialog.show(fragmentManager, item);
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        });
        builder.setListDividerHeight(0);

        Dialog dialog = builder.create();
        // allow dismissing by tapping outside the dialog
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // userId is 0 when onCreateDialog found no user, so the dialog closes instead of
        // refreshing.
        if (userId != 0) {
            refresh();
        } else {
            dismiss();
        }
    }

    @Override
    protected final void refresh() {
        // Rebuilding on each resume keeps the rows in step with conference changes made while the
        // dialog was in the background, such as a hand being raised.
        adapter.refresh();
        adapter.notifyDataSetChanged();

        if (adapter.getCount() == 0) {
            dismiss();
        }
    }

    @Override
    protected final boolean isActionAllowed(int action) {
        // Action code 28 is always allowed. The eleven codes listed next are refused, and every
        // other code is allowed.
        if (action == 28) {
            return true;
        }
        return (action != 11)
                && (action != 14)
                && (action != 17)
                && (action != 18)
                && (action != 20)
                && (action != 66)
                && (action != 45)
                && (action != 41)
                && (action != 42)
                && (action != 30)
                && (action != 31);
    }

    /**
     * One list row. action is both the dispatch key in the click handler and the sort key in the
     * adapter.
     */
    static final class ActionItem {

        public int action;
        public String label;
        public int iconRes;

        public ActionItem(int action, String label) {
            this.action = action;
            this.label = label;
            // An iconRes of 0 makes getView hide the icon view.
            iconRes = 0;// no icon
        }

        /**
         * Actions on a user.
         */
        public static final int ACTION_RAISE_HAND = 0;
        /**
         * These values are the sort key, so they fix the row order. For example, lower hand (1) is
         * listed above mute (2), and expel (26) always comes last.
         */
        public static final int ACTION_LOWER_HAND = 1;
        public static final int ACTION_MUTE = 2;//for mute and Ask to unmute
        public static final int ACTION_ASK_START_VIDEO = 3;
        public static final int ACTION_VIDEO_STOP = 4;
        public static final int ACTION_BIND_VIDEO = 5;
        public static final int ACTION_BIND_AUDIO = 6;
        public static final int ACTION_SEPARATE_PARTICIPANT = 7;
        public static final int ACTION_CHAT = 8;
        public static final int ACTION_SPOTLIGHT_VIDEO = 9;
        public static final int ACTION_UNSPOTLIGHT_VIDEO = 10;
        public static final int ACTION_MAKE_HOST = 11;
        public static final int ACTION_ASSIGN_COHOST = 12;
        public static final int ACTION_REMOVE_COHOST = 13;
        public static final int ACTION_CHANGE_ROLE = 14;
        public static final int ACTION_RENAME = 15;
        public static final int ACTION_ASSIGN_CC = 16;
        public static final int ACTION_REMOVE_CC = 17;
        public static final int ACTION_STOP_RECORD = 18;
        public static final int ACTION_ENABLE_MULTI_PIN = 19;
        public static final int ACTION_ENABLE_PRIVATE_CHAT = 20;
        public static final int ACTION_REQUEST_CONTROL = 21;
        public static final int ACTION_GIVE_UP_CONTROL = 22;
        public static final int ACTION_ENTER_SILENT_MODE = 23;
        public static final int ACTION_SWITCH_TO_ROOM = 24;
        public static final int ACTION_REMOVE_SHARE_DEVICE_AUDIO = 25;
        public static final int ACTION_EXPEL_USER = 26;
    }

    static final class UserActionAdapter extends BaseAdapter {

        /**
         * The target user id is fixed at construction; every refresh rebuilds rows for this same
         * user.
         */
        private long userId = 0;

        /**
         * The activity supplies the context for labels and row inflation. When it is null, refresh
         * leaves the list empty and the dialog dismisses itself.
         */
        @Nullable
        private ZMActivity activity;

        @NonNull
        private List<ActionItem> items = new ArrayList<>();

        public UserActionAdapter(ZMActivity activity, long userId) {
            this.activity = activity;
            this.userId = userId;
        }

        public final void refresh() {
            // The list is cleared first, so repeated refreshes never duplicate rows.
            items.clear();
            if (activity != null) {
                buildItems(items, activity, userId);
            }
            Collections.sort(items, comparator);
        }

        /**
         * Null items sort first. Action codes lie in 0..26, so the subtraction cannot overflow.
         * Example: CHAT (8) against RENAME (15) gives -7, so chat is listed first.
         */
        private Comparator<ActionItem> comparator = new Comparator<ActionItem>() {
            @Override
            public int compare(ActionItem lhs, ActionItem rhs) {
                if (lhs == null)
                    return rhs == null ? 0 : -1;
                if (rhs == null)
                    return 1;
                return lhs.action - rhs.action;
            }
        };

        /**
         * Build the actions for a user and return how many were added.
         */
        private static int buildItems(@NonNull List<ActionItem> items, @NonNull Context context, long id) {
            // Each missing conference object returns 0 without touching the list, so the caller
            // sees an empty result.
            ConfMgr confMgr = ConfMgr.getInstance();
            CmmConfContext confContext = confMgr.getConfContext();
            if (confContext == null) {
                return 0;
            }
            CmmConfStatus confStatus = confMgr.getConfStatusObj();
            if (confStatus == null) {
                return 0;
            }
            CmmUser user = confMgr.getUserById(id);
            if (user == null) {
                return 0;
            }
            CmmUser my = confMgr.getMyself();
            if (my == null) {
                return 0;
            }

            boolean canEnterSilentMode = false;
            boolean inSilentMode = false;

            // capability bit 8: the client supports silent mode
            if (confContext.isMeetingSupportSilentMode() && (user.getClientCapability() & 8) != 0) {
                // Both flags stay false unless the meeting and the user's client both support
                // silent mode, so silent-mode rows are never offered otherwise.
                inSilentMode = user.inSilentMode();
                canEnterSilentMode = !inSilentMode;
            }

            //case 1: user is "me".
            if (confStatus.isMyself(id)) {
                // The self check runs first, so a host looking at their own entry still gets only
                // the common rows.
                addCommonItems(items, context, confContext, user);

            }
            //case 2: I am neither host, co-host nor moderator
            else if (!my.isHost() && !my.isCoHost()
                    && !my.isBOModerator() && !confStatus.isMasterConfHost(my.getNodeId())) {

                //2.1 add chat&video items
                if (!confContext.isWebinar()) {
                    // For a target in silent mode, a plain attendee gets no rows from either of
                    // these two branches.
                    addChatAndVideoItems(items, context, confContext, user, inSilentMode);
                }

                //2.2 add webinar items
                else {
                    addWebinarItems(items, context, confContext, user, inSilentMode);
                }
            }
            //case 3: I am host, co-host or moderator
            else {
                // A host, co-host or moderator gets the full set, or only the expel and
                // leave-silent-mode rows when the target is in silent mode.
                addHostItems(items, context, confContext, user, canEnterSilentMode, inSilentMode);
            }
            // The count includes anything already in the list, which starts empty for both
            // callers: one passes a new list, and refresh clears its list first.
            return items.size();
        }

        private static void addCommonItems(
                @NonNull List<ActionItem> items,
                @NonNull Context context,
                @NonNull CmmConfContext confContext,
                CmmUser user
        ) {
            // A raised hand always offers lowering. Raising is offered only outside webinars, and
            // never to a breakout moderator.
            if (user.getRaiseHandState()) {
                items.add(new ActionItem(ActionItem.ACTION_LOWER_HAND, context.getResources().getString(R.string.zm_btn_lower_hand)));
            } else if (!user.isBOModerator() && !confContext.isWebinar()) {
                items.add(new ActionItem(ActionItem.ACTION_RAISE_HAND, context.getResources().getString(R.string.zm_btn_raise_hand)));
            }
            // Rename on one's own entry is allowed for host, co-host or moderator, and for others
            // only when attendee renaming is allowed.
            if (user.isHost() || user.isCoHost() || user.isBOModerator()) {
                items.add(new ActionItem(ActionItem.ACTION_RENAME, context.getResources().getString(R.string.zm_btn_rename)));
            } else if (MeetingUtil.canRenameAttendee()) {
                items.add(new ActionItem(ActionItem.ACTION_RENAME, context.getResources().getString(R.string.zm_btn_rename)));
            }
            boolean isSending = false;
            // Spotlight on one's own entry is offered only to a host or co-host who is not a
            // breakout moderator.
            if (user.isHost() || user.isCoHost()) {
                if (!user.isBOModerator()) {
                    ConfAppProtos.CmmVideoStatus statusObj = user.getVideoStatusObj();
                    if (statusObj != null) {
                        isSending = statusObj.getIsSending();
                    }
                    // Spotlight needs more than two clients not on hold. Example: with three such
                    // clients, unspotlight appears if the user is the current leader; otherwise
                    // spotlight appears, but only while the user is sending video.
                    if (ConfMgr.getInstance().getClientWithoutOnHoldUserCount(true) > 2) {
                        VideoSessionMgr zoomVideoObj = ConfMgr.getInstance().getVideoObj();
                        if (zoomVideoObj != null) {
                            if (zoomVideoObj.isLeaderofLeadMode(user.getNodeId())) {
                                items.add(new ActionItem(ActionItem.ACTION_UNSPOTLIGHT_VIDEO, context.getResources().getString(R.string.zm_mi_unspotlight_video)));
                            } else if (isSending) {
                                items.add(new ActionItem(ActionItem.ACTION_SPOTLIGHT_VIDEO, context.getResources().getString(R.string.zm_mi_spotlight_video)));
                            }
                        }
                    }
                }
            }
            // Merge and separate exclude each other here. Merging needs the user to be host or
            // co-host without client audio, and needs a phone-only participant in the list.
            if (!MeetingUtil.isTelephonyDisabled()) {
                CmmUserList userList = ConfMgr.getInstance().getUserList();
                /**
                 * merge a stand-alone phone participant into this user's audio
                 */
                if (confContext.isBindTelephoneUserEnable()
                        && user.isHostCoHost()
                        && user.isNoAudioClientUser()
                        && userList != null && userList.hasPureCallInUser()) {
                    items.add(new ActionItem(ActionItem.ACTION_BIND_AUDIO, context.getResources()
                            .getString(R.string.zm_mi_merge_audio_116180)));
                }
                /**
                 * separate a merged telephone participant
                 */
                else if (confContext.isUnbindTelephoneUserEnable()
                        && user.isHostCoHost()
                        && user.isBoundTelClientUser()) {
                    items.add(new ActionItem(ActionItem.ACTION_SEPARATE_PARTICIPANT, context.getResources()
                            .getString(R.string.zm_mi_separate_audio_116180)));
                }
            }
        }

        private static void addChatAndVideoItems(
                @NonNull List<ActionItem> items,
                @NonNull Context context,
                @NonNull CmmConfContext confContext,
                @NonNull CmmUser user,
                boolean inSilentMode
        ) {
            // A silent-mode target gets no chat or camera-control rows.
            if (inSilentMode) {
                return;
            }

            // 2.1.1 add the private chat item
            if (!PreferenceUtil.readBooleanValue(
                    "sdk_no_chat", false)
                    && !confContext.isPrivateChatOFF() && !confContext.isChatOff() && !user.isH323User()
                    && !user.isPureCallInUser()) {
                // Private chat with a host, co-host or moderator is always kept; only other
                // targets are subject to the privilege check below.
                boolean bSupportPrivateChat = true;
                if (!user.isHost() && !user.isCoHost() && !user.isBOModerator()) {
                    CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
                    // attendee chat privilege 3 hides the private chat item
                    if (status != null && status.getAttendeeChatPriviledge() == 3)
                        bSupportPrivateChat = false;
                }
                if (bSupportPrivateChat) {
                    items.add(new ActionItem(ActionItem.ACTION_CHAT, context.getResources().getString(R.string.zm_mi_chat)));
                }
            }

            // 2.1.2 add the fecc item
            ConfAppProtos.CmmVideoStatus statusObj = user.getVideoStatusObj();
            boolean hasCamera = false;
            boolean isSending = false;
            int camFecc = 0;

            if (statusObj != null) {
                isSending = statusObj.getIsSending();
                hasCamera = statusObj.getIsSource();
                camFecc = statusObj.getCamFecc();
            }
            // haveCam starts as camera-control support. It then drops to false unless the user can
            // switch cameras while sending or reports camFecc above 0. Example: control supported,
            // no switch support and camFecc 0 gives false, and the method returns.
            boolean canFecc = confContext.isMeetingSupportCameraControl();
            boolean haveCam = canFecc;
            if (canFecc && !(user.supportSwitchCam() && isSending)
                    && !(camFecc > 0)) {
                haveCam = false;//don't have cam
            }
            // Camera-control rows need haveCam, video being sent and a video source, all together.
            if (!haveCam || !isSending || !hasCamera) {
                return;
            }
            VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
            // Give-up is offered whenever the local user already controls the camera, even when
            // attendee camera control is disabled.
            if (videoObj != null && videoObj.canControlltheCam(user.getNodeId())) {
                items.add(new ActionItem(ActionItem.ACTION_GIVE_UP_CONTROL, context.getResources().getString(R.string.zm_fecc_btn_give_up)));
            } else if (!MeetingUtil.isAttendeeFeccDisabled() && !MeetingUtil.isFeccDisabledByHost()) {
                items.add(new ActionItem(ActionItem.ACTION_REQUEST_CONTROL, context.getResources().getString(R.string.zm_fecc_btn_request)));
            }
        }

        private static void addHostItems(
                @NonNull List<ActionItem> items,
                @NonNull Context context,
                @NonNull CmmConfContext confContext,
                @NonNull CmmUser user,
                boolean canEnterSilentMode,
                boolean inSilentMode) {

            // A silent-mode target gets only the expel and leave-silent-mode rows; nothing else is
            // built.
            if (inSilentMode) {
                items.add(new ActionItem(ActionItem.ACTION_EXPEL_USER, context.getResources().getString(R.string.zm_mi_expel)));
                items.add(new ActionItem(ActionItem.ACTION_SWITCH_TO_ROOM, context.getResources().getString(R.string.zm_mi_leave_silent_mode)));
                return;
            }
            boolean bIsHost = false;
            boolean bIsBOModerator = false;
            // Both local role flags stay false without a status object, which hides make-host,
            // assign co-host and remove co-host.
            CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
            if (status != null) {
                bIsHost = status.isHost();
                bIsBOModerator = status.isBOModerator();
            }

            if (user.getRaiseHandState()) {
                items.add(new ActionItem(ActionItem.ACTION_LOWER_HAND, context.getResources().getString(R.string.zm_btn_lower_hand)));
            }

            // add the mute item
            ConfAppProtos.CmmAudioStatus audioStatusObj = user.getAudioStatusObj();
            // No mute row is built without an audio status, or when the audio type equals 2.
            if (audioStatusObj != null && audioStatusObj.getAudiotype() != 2) {
                if (audioStatusObj.getIsMuted()) {
                    boolean isNeedAskMuteConsent = false;
                    AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
                    if (audioSessionMgr != null && audioSessionMgr.isUserNeedUnmuteAudioConsent(user.getNodeId())) {
                        isNeedAskMuteConsent = true;
                    }
                    // A muted user gets the ask-to-unmute label when audio consent is required and
                    // the plain unmute label otherwise; both dispatch as ACTION_MUTE.
                    if (isNeedAskMuteConsent) {
                        items.add(new ActionItem(ActionItem.ACTION_MUTE, context.getResources().getString(R.string.zm_mi_ask_unmute_150992)));
                    } else {
                        items.add(new ActionItem(ActionItem.ACTION_MUTE, context.getResources().getString(R.string.zm_mi_unmute)));
                    }
                } else {
                    items.add(new ActionItem(ActionItem.ACTION_MUTE, context.getResources().getString(R.string.zm_mi_mute)));
                }
            }

            //add the private chat item
            if (!confContext.isPrivateChatOFF() && !confContext.isChatOff() && !user.isH323User() && !user.isPureCallInUser()
                    && !PreferenceUtil.readBooleanValue(
                    "sdk_no_chat", false)) {
                // Unlike the attendee branch, no attendee chat privilege check applies here.
                items.add(new ActionItem(ActionItem.ACTION_CHAT, context.getResources().getString(R.string.zm_mi_chat)));
            }

            // add the ask |stop video
            ConfAppProtos.CmmVideoStatus statusObj = user.getVideoStatusObj();
            boolean isSending = false;
            boolean hasCamera = false;
            int camFecc = 0;
            if (statusObj != null) {
                isSending = statusObj.getIsSending();
                hasCamera = statusObj.getIsSource();
                camFecc = statusObj.getCamFecc();
            }
            // add the spotlight video
            if (!bIsBOModerator && ConfMgr.getInstance().getClientWithoutOnHoldUserCount(true) > 2) {
                if (!user.isPureCallInUser()) {
                    VideoSessionMgr zoomVideoObj = ConfMgr.getInstance().getVideoObj();
                    if (zoomVideoObj != null) {
                        if (zoomVideoObj.isLeaderofLeadMode(user.getNodeId())) {
                            items.add(new ActionItem(ActionItem.ACTION_UNSPOTLIGHT_VIDEO, context.getResources().getString(R.string.zm_mi_unspotlight_video)));
                        } else if (isSending) {
                            items.add(new ActionItem(ActionItem.ACTION_SPOTLIGHT_VIDEO, context.getResources().getString(R.string.zm_mi_spotlight_video)));
                        }
                    }
                }
            }
            //add the make host/CoHost item
            if (!bIsBOModerator && bIsHost) {
                // Make-host and assign co-host need the local host flag and a target that is not a
                // no-host user. Make-host also needs BOMgr to report that the target can be
                // assigned host, and is skipped when BOMgr is missing.
                if (!user.isNoHostUser()) {
                    BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
                    boolean canBeAssignedHost = false;
                    if (boMgr != null) {
                        canBeAssignedHost = boMgr.canBeAssignedHost(user.getNodeId(), false);
                    }
                    if (canBeAssignedHost) {
                        items.add(new ActionItem(ActionItem.ACTION_MAKE_HOST, context.getResources().getString(R.string.zm_mi_make_host)));
                    }
                    if (!user.isCoHost() && user.canActAsCoHost()) {
                        items.add(new ActionItem(ActionItem.ACTION_ASSIGN_COHOST, context.getResources().getString(R.string.zm_mi_assign_cohost)));
                    }
                }
            }
            // Stop and ask-to-start exclude each other through isSending. Asking also needs a
            // video source and a status that allows starting video.
            if (isSending && user.videoCanMuteByHost()) {
                items.add(new ActionItem(ActionItem.ACTION_VIDEO_STOP, context.getResources().getString(R.string.zm_mi_video_stop)));
            }
            if (!isSending && hasCamera && user.videoCanUnmuteByHost()) {
                if (status != null && !status.isStartVideoDisabled()) {
                    items.add(new ActionItem(ActionItem.ACTION_ASK_START_VIDEO, context.getResources().getString(R.string.zm_mi_video_ask_to_start)));
                }
            }
            CmmUser my = ConfMgr.getInstance().getMyself();
            if (my != null) {
                // The caption row toggles: remove for a user who can already edit captions, assign
                // otherwise.
                if (MeetingUtil.isCCEnabled()
                        && confContext.canActAsCCEditor()
                        && user.canActAsCCEditor()) {
                    if (user.canEditCC()) {
                        items.add(new ActionItem(ActionItem.ACTION_REMOVE_CC, context.getResources().getString(R.string.zm_plist_item_remove_cc_219976)));
                    } else {
                        items.add(new ActionItem(ActionItem.ACTION_ASSIGN_CC, context.getResources().getString(R.string.zm_plist_item_assign_cc_219976)));
                    }
                }
                // Rename is refused for caption editors and owners, unless the local user is a
                // caption editor.
                boolean canRename = !MeetingUtil.isCCEditor(user.getNodeId())
                        && !MeetingUtil.isCCOwner(user.getNodeId());
                if (MeetingUtil.isCCEditor(my.getNodeId()) || canRename) {
                    items.add(new ActionItem(ActionItem.ACTION_RENAME, context.getResources().getString(R.string.zm_btn_rename)));
                }

                //add the remove share device audio item
                ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
                // Stop-audio-share appears only while computer audio is being viewed, the local
                // user holds a managing role, and the target is the user sharing that audio.
                if (shareObj != null && shareObj.isViewingPureComputerAudio()) {
                    if (my.isHost() || my.isCoHost() || my.isBOModerator()) {
                        long pureComputerAudioSharingUserID = shareObj.getPureComputerAudioSharingUserID();
                        if (status != null && status.isSameUser(user.getNodeId(), pureComputerAudioSharingUserID)) {
                            items.add(new ActionItem(ActionItem.ACTION_REMOVE_SHARE_DEVICE_AUDIO, context.getResources().getString(R.string.zm_mi_host_stop_audio_share_41468)));
                        }
                    }
                }
            }
            if (bIsHost && user.isCoHost()) {
                items.add(new ActionItem(ActionItem.ACTION_REMOVE_COHOST,
                        context.getResources().getString(R.string.zm_plist_item_remove_cohost_219976)));
            }

            // add the fecc item
            boolean canFecc = confContext.isMeetingSupportCameraControl();
            // This uses the same camera-availability rule as addChatAndVideoItems, but failing it
            // skips only these rows instead of returning.
            boolean haveCam = canFecc;
            if (canFecc && !(user.supportSwitchCam() && isSending)
                    && !(camFecc > 0)) {
                haveCam = false;
            }
            if (haveCam && isSending && hasCamera) {
                VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                if (videoObj != null && videoObj.canControlltheCam(user.getNodeId())) {
                    items.add(new ActionItem(ActionItem.ACTION_GIVE_UP_CONTROL, context.getResources().getString(R.string.zm_fecc_btn_give_up)));
                } else if (!MeetingUtil.isAttendeeFeccDisabled() && !MeetingUtil.isFeccDisabledByHost()) {
                    items.add(new ActionItem(ActionItem.ACTION_REQUEST_CONTROL, context.getResources().getString(R.string.zm_fecc_btn_request)));
                }
            }

            // At most one of merge video, merge audio or separate is added; the first condition
            // that matches wins.
            if (!MeetingUtil.isTelephonyDisabled()) {
                CmmUserList userList = ConfMgr.getInstance().getUserList();
                /**
                 * merge a phone participant with a client that has no audio
                 */
                if (confContext.isBindTelephoneUserEnable() && user.isPureCallInUser()
                        && userList != null && userList.hasNoAudioClientUser()) {
                    items.add(new ActionItem(ActionItem.ACTION_BIND_VIDEO, context.getResources()
                            .getString(R.string.zm_mi_merge_video_116180)));
                }
                /**
                 * merge a client that has no audio with a phone participant
                 */
                else if (confContext.isBindTelephoneUserEnable() && user.isNoAudioClientUser()
                        && userList != null && userList.hasPureCallInUser()) {
                    items.add(new ActionItem(ActionItem.ACTION_BIND_AUDIO, context.getResources()
                            .getString(R.string.zm_mi_merge_audio_116180)));

                } else if (confContext.isUnbindTelephoneUserEnable() && user.isBoundTelClientUser()) {
                    items.add(new ActionItem(ActionItem.ACTION_SEPARATE_PARTICIPANT, context.getResources()
                            .getString(R.string.zm_mi_separate_audio_116180)));

                }
            }
            // add the stop record
            String userZoomID = user.getUserZoomID();
            // This is computed before the role check, though only the webinar change-role row
            // below uses it.
            boolean isUserOriginalorAltHost = ConfMgr.getInstance().isUserOriginalorAltHost(userZoomID);
            // Every row from here on is built only for targets that are neither host nor co-host.
            if (!user.isHost() && !user.isCoHost()) {
                // Recording rows need both local-record switches on. A user who can record gets
                // remove; otherwise allow is offered only when the client OS supports recording
                // and recording is not disabled.
                if (!confContext.isAuthLocalRecordDisabled() && !confContext.isLocalRecordDisabled()) {
                    if (user.canRecord()) {
                        items.add(new ActionItem(ActionItem.ACTION_STOP_RECORD, context.getResources().getString(R.string.zm_plist_item_remove_record_219976)));
                    } else {
                        if (user.clientOSSupportRecord() && !confContext.isRecordDisabled()) {
                            items.add(new ActionItem(ActionItem.ACTION_STOP_RECORD, context.getResources().getString(R.string.zm_plist_item_allow_record_219976)));
                        }
                    }
                }

                // For a client that supports multi-pin, the label shows remove or allow according
                // to the current permission; both dispatch as ACTION_ENABLE_MULTI_PIN.
                if (user.clientSupportPinMultipleVideo()) {
                    if (user.canPinMultipleVideo()) {
                        items.add(new ActionItem(ActionItem.ACTION_ENABLE_MULTI_PIN,
                                context.getResources().getString(R.string.zm_plist_item_remove_multipin_219976)));
                    } else {
                        items.add(new ActionItem(ActionItem.ACTION_ENABLE_MULTI_PIN, context.getResources().getString(R.string.zm_mi_allow_multi_pin_181278)));
                    }
                }

                // The silent-mode row is hidden from breakout moderators. Its label depends on
                // whether the meeting uses the waiting-list-on-entry feature.
                if (!bIsBOModerator && canEnterSilentMode) {
                    if (confContext.supportPutUserinWaitingListUponEntryFeature()) {
                        items.add(new ActionItem(ActionItem.ACTION_ENTER_SILENT_MODE, context.getResources().getString(R.string.zm_mi_put_on_waiting)));
                    } else {
                        items.add(new ActionItem(ActionItem.ACTION_ENTER_SILENT_MODE, context.getResources().getString(R.string.zm_mi_enter_silent_mode)));
                    }
                }

                // Change role is offered only in webinars, for users who are not phone-only, not
                // the original or alternative host, and only when the SDK settings allow role
                // changes.
                if (confContext.isWebinar()
                        && !user.isPureCallInUser()
                        && !isUserOriginalorAltHost
                        && !SdkSettings.getInstance().isRoleChangeDisabled()) {
                    items.add(new ActionItem(ActionItem.ACTION_CHANGE_ROLE,
                            context.getResources().getString(R.string.zm_plist_item_change_role_219976)));
                }
                if (my != null) {
                    if (MeetingUtil.canExpelUser(my, user)) {
                        items.add(new ActionItem(ActionItem.ACTION_EXPEL_USER, context.getResources().getString(R.string.zm_mi_expel)));
                    }
                }

            }

        }

        private static void addWebinarItems(
                @NonNull List<ActionItem> items,
                @NonNull Context context,
                @NonNull CmmConfContext confContext,
                @NonNull CmmUser user,
                boolean inSilentMode
        ) {
            // A webinar attendee can offer at most private chat, with no attendee privilege check,
            // and nothing for a silent-mode target.
            if (inSilentMode) {
                return;
            }

            if (!confContext.isChatOff() && !confContext.isPrivateChatOFF() && !user.isH323User() && !user.isPureCallInUser()
                    && !PreferenceUtil.readBooleanValue(
                    "sdk_no_chat", false)) {
                items.add(new ActionItem(ActionItem.ACTION_CHAT,
                        context.getResources().getString(R.string.zm_mi_chat)));
            }
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            // Positions come from the sorted list; an out-of-range position throws, as
            // ArrayList.get does.
            return this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The id is just the position, so ids are not stable across refreshes.
            return position;
        }

        @Override
        @Nullable
        public final View getView(int position, @Nullable View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only a null convertView inflates a new one.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.zm_dialog_list_item, null);
            }
            ImageView imgIcon = convertView.findViewById(R.id.imgIcon);
            TextView txtLabel = convertView.findViewById(R.id.txtLabel);
            View check = convertView.findViewById(R.id.check);

            ActionItem item = (ActionItem) this.getItem(position);

            txtLabel.setText(item.label);
            // The icon view is hidden when iconRes is 0, which the constructor sets; the check
            // view is always hidden.
            if (item.iconRes == 0) {
                imgIcon.setVisibility(View.GONE);
            } else {
                imgIcon.setVisibility(View.VISIBLE);
                imgIcon.setImageResource(item.iconRes);
            }
            check.setVisibility(View.GONE);
            return convertView;
        }
    }

}
