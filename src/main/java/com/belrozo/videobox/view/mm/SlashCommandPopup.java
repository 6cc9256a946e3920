/*
 * Shows a picker list above a chat input and keeps it in step with what the user types after a
 * trigger character. The constructor fills allItems with one of the loaders below and copies it
 * into filteredItems, which the PopupAdapter displays directly. Each edit goes to setFilter, which
 * reads the token between filterStart and the cursor and refilters filteredItems in place. It then
 * calls notifyDataSetChanged, updateLayout (re-measure) and scheduleShow (position on screen), in
 * that order. A row tap hands the item and filterStart to the OnCommandClickListener and then
 * dismisses. updateBuddy and removeGroup patch the loaded lists while the popup is open.
 */
package com.belrozo.videobox.view.mm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.ABContactsHelper;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomBuddyGroup;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.androidlib.utils.ZmStatusBarUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

/**
 * Popup shown above the anchor that lists one of three kinds of entries, picked by mode: robot
 * slash commands (MODE_COMMAND), group members for an '@' mention (MODE_AT_SOMEONE), or groups for
 * '#' (MODE_CHANNEL_GROUP). allItems is loaded once in the constructor. filteredItems is the list
 * the adapter shows and is changed in place, so the adapter and the click handler always read the
 * same list.
 */
public final class SlashCommandPopup extends PopupWindow {

    /**
     * Jid given to the synthetic entry that addSelectEveryone puts at the head of the list;
     * getItemViewType looks for it at position 0 to pick the everyone row layout.
     */
    private static final String JID_SELECT_EVERYONE = "jid_select_everyone";
    /**
     * Mode is fixed in the constructor and picks the loader, the filter routine in setFilter and
     * the row binding branch in getView.
     */
    private final static int MODE_COMMAND = 1;
    private final static int MODE_AT_SOMEONE = 2;
    private final static int MODE_CHANNEL_GROUP = 3;
    /**
     * These adapter types and the two VIEW_TYPE values below are both returned by getItemViewType,
     * so together they must stay within 0..4 to fit getViewTypeCount of 5.
     */
    private static final int POPUP_ADAPTER_TYPE_LAST_USED = 5;
    private static final int POPUP_ADAPTER_TYPE_ALL_COMMAND = 4;
    private static final int POPUP_ADAPTER_TYPE_EVERYONE = 1;
    private static final int POPUP_ADAPTER_TYPE_BUDDY = 0;
    private static final int POPUP_ADAPTER_TYPE_GROUP = 2;
    private static final int VIEW_TYPE_COMMAND = 3;
    private static final int VIEW_TYPE_LAST_USED_COMMAND = 4;
    private View contentView;
    private ListView listView;
    @NonNull
    private List<Object> allItems = new ArrayList<>();
    @NonNull
    private List<Object> filteredItems = new ArrayList<>();
    @NonNull
    private List<Object> groupItems = new ArrayList<>();
    private PopupAdapter adapter;
    private int mode;

    private View anchorView;
    private Context context;
    /**
     * Cap on the list height in pixels, set to 250dp in the constructor.
     */
    private int maxHeight;
    /**
     * Measured height of the rows, clamped to maxHeight by updateLayout.
     */
    private int listHeight;
    /**
     * Anchor's visible top less the status bar height; also used as the popup's whole height.
     */
    private int anchorTop;
    /**
     * Expected top edge of the list, anchorTop minus listHeight; touches above it close the popup.
     */
    private int popupTop;
    /**
     * Set by setFilter to the index right after the trigger character and passed to the click
     * listener unchanged.
     */
    private int filterStart; // beginIndex of the key word
    /**
     * Last normalized filter; setFilter compares against it to skip repeat work, and
     * addSelectEveryone reads it, so it must be assigned before that call.
     */
    private String filter;
    private String sessionId;
    @Nullable
    private String selectEveryoneLabel;
    private boolean isGroupChat;
    private OnCommandClickListener commandClickListener;

    /**
     * With no listener set, row taps do nothing at all, not even dismiss the popup.
     */
    public void setOnCommandClickListener(OnCommandClickListener lsn) {
        this.commandClickListener = lsn;
    }

    public SlashCommandPopup(@NonNull Context context, View anchorView, int mode, String sessionId, boolean isGroupChat) {
        this.context = context;
        this.anchorView = anchorView;
        this.mode = mode;
        this.sessionId = sessionId;
        this.isGroupChat = isGroupChat;
        // The content view is inflated without a parent, and the popup takes it over just below.
        contentView = View.inflate(context, R.layout.zm_mm_slash_command_popup, null);
        listView = contentView.findViewById(R.id.slash_command_listView);
        selectEveryoneLabel = this.context.getString(R.string.zm_lbl_select_everyone);
        setContentView(contentView);
        // Full width; not focusable, so the input view keeps focus and its keyboard while the list
        // is shown.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(false);
        setAnimationStyle(R.style.zm_popwindow_anim_style);
        // In mention mode the initial load uses an empty member filter, and filter is still null
        // here, so the everyone entry is always inserted at index 0.
        if (mode == MODE_AT_SOMEONE) {
            allItems.addAll(loadBuddies(""));
            addSelectEveryone(allItems);
        } else if (mode == MODE_CHANNEL_GROUP) {
            allItems.addAll(loadRecentGroups());
            groupItems.addAll(loadGroups());
        } else {
            allItems.addAll(loadRobotCommands());
        }
        // With nothing loaded, neither an adapter nor a click listener is created; setFilter then
        // finds adapter null and showAtAnchor returns early on the empty list.
        if (!allItems.isEmpty()) {
            filteredItems.addAll(allItems);
            adapter = new PopupAdapter(context, filteredItems, mode);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (commandClickListener != null) {
                        // Dismiss is posted to the anchor's queue, so it runs after the listener
                        // has handled the item and any text change it makes.
                        commandClickListener.onCommandClick(filteredItems.get(position), filterStart);
                        anchorView.post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                }
            });
        }
        maxHeight = ZmUIUtils.dip2px(this.context, 250.0f);
        // Size is computed once before the first show; setFilter recomputes it after every list
        // change.
        updateLayout();

        // Because the popup is as tall as anchorTop, the area above the list belongs to it; a
        // touch there closes the popup and keyboard, and returning false lets the event go on.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getRawY() < popupTop) {
                    SlashCommandPopup.this.dismiss();
                    if (SlashCommandPopup.this.context != null && SlashCommandPopup.this.anchorView != null) {
                        ZmKeyboardUtils.closeSoftKeyboard(
                                SlashCommandPopup.this.context,
                                SlashCommandPopup.this.anchorView);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns without touching filteredItems when groupItems is empty, so the previous rows stay.
     * An empty filter restores the recent list from allItems.
     */
    private void filterGroups(@Nullable String filter) {
        if (groupItems.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(filter)) {
            filteredItems.clear();
            filteredItems.addAll(allItems);
            return;
        }
        filteredItems.clear();
        // Matching is a substring test on the lowercased group name against the filter, which
        // setFilter already lowercased; e.g. filter "dev" keeps "Mobile Dev Team". Groups with
        // empty names are dropped.
        for (Object o : groupItems) {
            if (o instanceof MMZoomGroup) {
                MMZoomGroup group = (MMZoomGroup) o;
                if (!ZmStringUtils.isEmptyOrNull(group.getGroupName())) {
                    if (ZmStringUtils.isEmptyOrNull(filter)
                            || group.getGroupName()
                            .toLowerCase(ZmLocaleUtils.getLocalDefault())
                            .contains(filter)) {
                        filteredItems.add(group);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds filteredItems from allItems by matching "/" plus the filter against each command's
     * prefix and command text; an empty filter restores the full list.
     */
    @SuppressWarnings("unchecked")
    private void filterCommands(@Nullable String filter) {
        if (allItems.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(filter)) {
            filteredItems.clear();
            filteredItems.addAll(allItems);
            return;
        }
        filteredItems.clear();
        String slashFilter = "/" + filter;
        if (allItems.isEmpty()) {
            return;
        }
        // Unchecked view of allItems as CommandItem; only valid in command mode, where the
        // constructor loaded nothing else, otherwise the loop throws ClassCastException.
        for (CommandItem item : (List<CommandItem>) (List) allItems) {
            String itemPrefix = item.getPrefix();
            if (TextUtils.isEmpty(itemPrefix)) {
                continue;
            }
            // Longer than the prefix means the user typed past it: e.g. prefix "/jira" and filter
            // "jira cr" give slashFilter "/jira cr", which must start with the prefix to go on.
            if (slashFilter.length() > itemPrefix.length()) {
                if (!slashFilter.toLowerCase().startsWith(itemPrefix.toLowerCase())) {
                    continue;
                }
                // Text typed after the prefix, trimmed: "cr" in the example; "/jira " alone trims
                // to empty and keeps every command of that robot.
                String realFilter = slashFilter.substring(itemPrefix.length()).trim();
                if (TextUtils.isEmpty(realFilter)) {
                    filteredItems.add(item);
                    continue;
                }

                IMProtos.RobotCommand robotCommand = item.getCommand2();
                if (robotCommand == null) {
                    continue;
                }
                String commandItem = robotCommand.getCommand();
                // A command whose text is just the prefix becomes empty and is dropped by the
                // check below once the user types past the prefix.
                if (TextUtils.equals(itemPrefix.trim(), commandItem.trim())) {
                    commandItem = "";
                } else if (commandItem.startsWith(itemPrefix)) {
                    // String.replace strips the prefix text and trim drops the gap, e.g. "/jira
                    // create" becomes "create", which starts with "cr" and is kept.
                    commandItem = commandItem.replace(itemPrefix, "").trim();
                }

                if (!TextUtils.isEmpty(commandItem)) {
                    if (commandItem.toLowerCase().startsWith(realFilter.toLowerCase())) {
                        filteredItems.add(item);
                    }
                }
            } else if (itemPrefix.toLowerCase().startsWith(slashFilter.toLowerCase())) {
                filteredItems.add(item);
            }
        }
    }

    @NonNull
    private List<CommandItem> loadRobotCommands() {
        List<CommandItem> robotCommands = new ArrayList<>();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return robotCommands;
        }
        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session == null) {
            return robotCommands;
        }
        // Starts empty for the one-to-one path; the group path may replace it with the messenger's
        // result, which the null check below guards.
        List<String> robotBuddies = new ArrayList<>();
        if (session.isGroup()) {
            robotBuddies = zoomMessenger.getAllRobotBuddies(sessionId);
        } else {
            // In a one-to-one chat the robots are taken from the buddy group of this type rather
            // than from the session.
            ZoomBuddyGroup group = zoomMessenger.getBuddyGroupByType(61);
            if (group != null) {
                int count = group.getBuddyCount();
                for (int i = 0; i < count; ++i) {
                    ZoomBuddy buddy = group.getBuddyAt(i);
                    if (buddy != null) {
                        String buddyJid = buddy.getJid();
                        if (buddyJid != null) {
                            robotBuddies.add(buddyJid);
                        }
                    }
                }
            }
        }

        if (robotBuddies != null) {
            final ZoomBuddy buddyMyself = zoomMessenger.getMyself();
            if (buddyMyself == null) {
                // Without the own buddy, robots found above are discarded and an empty list is
                // returned.
                return robotCommands;
            }
            String myJid = buddyMyself.getJid();
            for (int i = 0; i < robotBuddies.size(); ++i) {
                ZoomBuddy zoomBuddy = zoomMessenger.getBuddyWithJID(robotBuddies.get(i));
                if (zoomBuddy == null) {
                    ZMLog.e("MMSlashCommandPopupView", "load robot Buddies, robotBuddies.getBudyAt() returns null. index=%d", i);
                    continue;
                }
                // Skips the user's own jid, room devices and buddies that are not robots; a robot
                // with no commands adds nothing.
                if (ZmStringUtils.isSameString(zoomBuddy.getJid(), myJid)) {
                    continue;
                }
                if (!zoomBuddy.isZoomRoom() && zoomBuddy.isRobot()) {
                    IMAddrBookItem item = IMAddrBookItem.fromZoomBuddy(zoomBuddy);
                    if (item == null) {
                        continue;
                    }

                    List<IMProtos.RobotCommand> commandList = item.getRobotCommands();
                    if (!ZmCollectionsUtils.isListEmpty(commandList)) {
                        for (IMProtos.RobotCommand command : commandList) {
                            robotCommands.add(new CommandItem(item, command));
                        }
                    }
                }
            }
        }

        // Sorting happens before the last used command is inserted, so that entry stays at
        // position 0 whatever its name.
        if (robotCommands.size() > 1) {
            Collections.sort(robotCommands, new CommandComparator(ZmLocaleUtils.getLocalDefault()));
        }

        final IMProtos.RobotCommand lastRobotCmd = zoomMessenger.getLastUsedRobotCommand();
        if (!(lastRobotCmd == null || TextUtils.isEmpty(lastRobotCmd.getCommand()))) {
            String jid = lastRobotCmd.getJid();
            if (!TextUtils.isEmpty(jid)) {
                final ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
                if (buddy != null) {
                    // Marked LAST_USED so the adapter binds it with the last-used row layout; it
                    // may also appear in its sorted place, since nothing removes the duplicate.
                    robotCommands.add(0,
                            new CommandItem(IMAddrBookItem.fromZoomBuddy(buddy), lastRobotCmd, POPUP_ADAPTER_TYPE_LAST_USED));
                }
            }
        }
        return robotCommands;
    }

    @NonNull
    private List<IMAddrBookItem> loadBuddies(@NonNull String filterTo) {
        List<IMAddrBookItem> buddies = new ArrayList<>();
        String myPhoneNumberE164 = null;
        // When a phone number is registered, the address book cache is loaded if needed and the
        // verified number is read, used below to drop the user's own entry.
        if (PTApp.getInstance().isPhoneNumberRegistered()) {
            final ABContactsCache abContactsCache = ABContactsCache.getInstance();
            if (!abContactsCache.isCached()) {
                abContactsCache.reloadAllContacts();
            }
            ABContactsHelper abContactsHelper = PTApp.getInstance().getABContactsHelper();
            if (abContactsHelper != null) {
                myPhoneNumberE164 = abContactsHelper.getVerifiedPhoneNumber();
            }
        }

        if (context == null) {
            return buddies;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return buddies;
        }
        final ZoomBuddy buddyMyself = zoomMessenger.getMyself();
        if (buddyMyself == null) {
            return buddies;
        }
        if (this.isGroupChat) {
            if (ZmStringUtils.isEmptyOrNull(sessionId)) {
                return buddies;
            }
            ZoomGroup group = zoomMessenger.getGroupById(sessionId);
            if (group == null) {
                return buddies;
            }
            String myJid = buddyMyself.getJid();
            List<String> jids = group.getGroupMembersByFilter(filterTo, 500);
            if (jids == null || jids.size() == 0) {
                return buddies;
            }
            for (int i = 0; i < jids.size(); ++i) {
                ZoomBuddy zoomBuddy = zoomMessenger.getBuddyWithJID(jids.get(i));
                if (zoomBuddy == null || zoomBuddy.getJid() == null) {
                    ZMLog.e("MMSlashCommandPopupView", "load group Buddies, returns null. index=%d", i);
                    continue;
                }
                if (ZmStringUtils.isSameString(zoomBuddy.getJid(), myJid)) {
                    continue;
                }

                // Rooms, room devices, robots and buddies with account status 1 are left out of
                // mention candidates.
                if (zoomBuddy.isZoomRoom() || zoomBuddy.getIsRoomDevice() || zoomBuddy.isRobot()) {
                    continue;
                }

                if (zoomBuddy.getAccountStatus() == 1) {
                    continue;
                }

                // The row item comes from the buddy sync cache by jid, not from the buddy object;
                // members absent from that cache are skipped.
                IMAddrBookItem item = ZMBuddySyncInstance.getInsatance().getBuddyByJid(zoomBuddy.getJid());

                if (item == null || item.getJid() == null) {
                    continue;
                }
                if (!ZmStringUtils.isEmptyOrNull(myPhoneNumberE164)
                        && myPhoneNumberE164.equals(item.getBuddyPhoneNumber())) {
                    // don't show myself
                    continue;
                }

                buddies.add(item);
            }
        }
        if (buddies.size() == 0) {
            return buddies;
        }
        if (buddies.size() > 1) {
            // Only the members are sorted; the everyone entry is added later by the caller at
            // index 0.
            Collections.sort(buddies, new BuddyNameComparator(ZmLocaleUtils.getLocalDefault()));
        }
        return buddies;
    }

    /**
     * Adds the everyone entry at index 0 unless a filter is set and the label does not start with
     * it. The filter is lowercased but the label is compared as is, so the prefix test is
     * case-sensitive.
     */
    private void addSelectEveryone(@NonNull List<Object> targets) {
        if (!ZmStringUtils.isEmptyOrNull(filter)) {
            if (selectEveryoneLabel == null || !selectEveryoneLabel.startsWith(filter)) {
                return;
            }
        }
        //at popup dialog, add `select everyone`
        IMAddrBookItem selectEveryone = new IMAddrBookItem();
        selectEveryone.setJid(JID_SELECT_EVERYONE);
        // Same string resource as selectEveryoneLabel, so the label that is filtered on is the
        // name the row carries.
        selectEveryone.setScreenName(context.getString(R.string.zm_lbl_select_everyone));
        targets.add(0, selectEveryone);
    }

    @NonNull
    private List<MMZoomGroup> loadGroups() {
        List<MMZoomGroup> groups = new ArrayList<>();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return groups;
        }

        // The count is read again on each pass through the loop.
        for (int i = 0; i < zoomMessenger.getGroupCount(); i++) {
            ZoomGroup group = zoomMessenger.getGroupAt(i);
            if (group == null) {
                continue;
            }
            if ((group.isRoom() && group.getBuddyCount() >= 2)
                    || group.isBroadcast()) {
                if (TextUtils.equals(group.getGroupID(), this.sessionId)) {
                    continue;
                }
                groups.add(MMZoomGroup.initWithZoomGroup(group));
            }
        }

        if (groups.size() > 1) {
            Collections.sort(groups, new GroupNameComparator(ZmLocaleUtils.getLocalDefault()));
        }

        return groups;
    }

    @NonNull
    private List<MMZoomGroup> loadRecentGroups() {
        List<MMZoomGroup> zoomGroups = new ArrayList<>();
        if (context == null) {
            return zoomGroups;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return zoomGroups;
        }

        // A set merges the two id lists, so a session that is both recent and starred appears
        // once; its iteration order is undefined until the sort below.
        HashSet<String> sessionidSet = new HashSet<>();
        // recent
        List<String> sessionList = zoomMessenger.lastOpenedSessionGetAll();
        if (!ZmCollectionsUtils.isListEmpty(sessionList)) {
            sessionidSet.addAll(sessionList);
        }

        // starred
        sessionList = zoomMessenger.starSessionGetAll();
        if (!ZmCollectionsUtils.isListEmpty(sessionList)) {
            sessionidSet.addAll(sessionList);
        }

        ZoomBuddy buddy = zoomMessenger.getMyself();
        String myJid = null;
        if (buddy != null) {
            myJid = buddy.getJid();
        }

        List<ChatSessionItem> chatSessionItems = new ArrayList<>();
        for (String sessionId : sessionidSet) {
            ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
            if (session == null) {
                continue;
            }
            if (ZmStringUtils.isEmptyOrNull(session.getSessionId())) {
                continue;
            }
            // Keeps only group sessions other than the current one and the own jid. Unlike
            // loadGroups, it requires a room with two or more buddies and has no broadcast case.
            if (!session.isGroup()) {
                continue;
            }
            if (ZmStringUtils.isSameStringForNotAllowNull(session.getSessionId(), this.sessionId)) {
                continue;
            }
            if (ZmStringUtils.isSameStringForNotAllowNull(session.getSessionId(), myJid)) {
                continue;
            }
            ZoomGroup group = zoomMessenger.getGroupById(session.getSessionId());
            if (group == null) {
                continue;
            }
            if (!group.isRoom()) {
                continue;
            }
            if (group.getBuddyCount() < 2) {
                continue;
            }
            // A ChatSessionItem is built only to get a title, which must be non-empty, and the
            // ordering data RecentGroupComparator sorts on.
            ChatSessionItem item = ChatSessionItem.create(session, zoomMessenger, context);
            if (item == null || ZmStringUtils.isEmptyOrNull(item.getTitle())) {
                continue;
            }

            chatSessionItems.add(item);
        }

        if (chatSessionItems.size() > 1) {
            Collections.sort(chatSessionItems,
                    new ChatSessionComparators.RecentGroupComparator());
        }

        for (int i = 0; i < chatSessionItems.size(); ++i) {
            ChatSessionItem item = chatSessionItems.get(i);
            if (item == null || ZmStringUtils.isEmptyOrNull(item.getSessionId())) {
                continue;
            }
            // Sorted session items are turned back into group objects by looking each id up again;
            // ids that no longer resolve are dropped.
            ZoomGroup group = zoomMessenger.getGroupById(item.getSessionId());
            if (group == null) {
                continue;
            }
            zoomGroups.add(MMZoomGroup.initWithZoomGroup(group));
        }

        return zoomGroups;
    }

    public void scheduleShow() {
        // Showing is posted to the anchor's queue so it runs after the current layout pass; it
        // does nothing without an anchor or context.
        if (anchorView == null || context == null) {
            return;
        }
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                showAtAnchor();
            }
        });
    }

    public void showAtAnchor() {
        // Never shows an empty list; callers that end with no rows dismiss instead.
        if (filteredItems.isEmpty()) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int popupHeight = getHeight();
        // Height equals anchorTop from updateLayout, so y lands near the top of the screen. E.g.
        // anchor top 1500 with a 60 px status bar gives height 1440 and y = 60, assuming window
        // and screen coordinates coincide.
        int y = location[1] - popupHeight;
        int x = 0;

        // An already showing popup is moved and resized in place rather than shown a second time.
        if (isShowing()) {
            update(x, y, getWidth(), getHeight());
        } else {
            showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        }
        // With spoken feedback on, accessibility focus moves to the first row after a delay,
        // posted so the rows exist first.
        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(context) && listView != null) {
            getContentView().post(new Runnable() {
                @Override
                public void run() {
                    ZmAccessibilityUtils.sendAccessibilityFocusEventDelayed(listView.getChildAt(0), 1000L);
                }
            });
        }
    }

    /**
     * Binds filteredItems itself, so a change to that list shows up after notifyDataSetChanged;
     * row layouts and view types depend on the popup's mode.
     */
    private final class PopupAdapter extends BaseAdapter {
        private List<Object> items = new ArrayList<>();
        private Context context;
        private int mode;

        public PopupAdapter(Context context, List<Object> items, int mode) {
            this.items = items;
            this.context = context;
            this.mode = mode;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns: 0, 1 and 2 for the mention and group
            // modes, 3 and 4 for command mode.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            // In command mode every item that is not an ALL_COMMAND entry, in practice the last
            // used one, gets the last-used layout.
            if (mode == MODE_COMMAND) {
                CommandItem item = (CommandItem) getItem(position);
                if (item != null && item.type == POPUP_ADAPTER_TYPE_ALL_COMMAND) {
                    return VIEW_TYPE_COMMAND;
                }
                return VIEW_TYPE_LAST_USED_COMMAND;
            } else if (mode == MODE_AT_SOMEONE) {
                // Only position 0 is checked, since addSelectEveryone always inserts at the head.
                if (position == 0) {
                    IMAddrBookItem item = (IMAddrBookItem) getItem(position);
                    if (item != null && ZmStringUtils.isSameStringForNotAllowNull(item.getJid(), JID_SELECT_EVERYONE)) {
                        return POPUP_ADAPTER_TYPE_EVERYONE;
                    }
                }
                return POPUP_ADAPTER_TYPE_BUDDY;
            }
            return POPUP_ADAPTER_TYPE_GROUP;
        }

        @Nullable
        @Override
        public Object getItem(int position) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Set when row 0 draws its owner header and cleared by the next row past 1, so row 1 shows
         * its own header only when row 0 did not, e.g. when row 0 is the last used command.
         */
        private boolean showingOwner;

        /**
         * Shows the avatar of the buddy with this jid. With no view, an empty jid, no messenger or
         * no buddy item, the view is left as it was.
         */
        private void loadAvatar(@Nullable AvatarView avatarView, String jid) {
            if (avatarView == null) {
                return;
            }
            if (TextUtils.isEmpty(jid)) {
                return;
            }
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            IMAddrBookItem buddyItem = IMAddrBookItem.fromZoomBuddy(zoomMessenger.getBuddyWithJID(jid));
            if (buddyItem == null) {
                return;
            }
            AvatarView.AvatarParams avatarParams
                    = buddyItem.getAvatarParamsBuilder();
            avatarView.show(avatarParams);
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            // Rows are bound by mode: the everyone entry, a member, a group, or a command row.
            if (position < 0 || position > getCount()) {
                return null;
            }
            View view = convertView;
            if (this.mode == MODE_AT_SOMEONE) {
                if (getItemViewType(position) == POPUP_ADAPTER_TYPE_EVERYONE) {
                    // The everyone row and group rows share one layout, so a recycled view is
                    // reused only when its tag marks it as the same kind; otherwise a fresh one is
                    // inflated.
                    if (view == null || !"everyone_item".equals(view.getTag())) {
                        view = View.inflate(context, R.layout.zm_contacts_group_item, null);
                        view.setTag("everyone_item");
                    }
                    AvatarView avatarView = view.findViewById(R.id.avatarView);
                    TextView groupName = view.findViewById(R.id.txtGroupName);
                    TextView txtGroupDes = view.findViewById(R.id.txtGroupdes);
                    view.findViewById(R.id.txtMemberNo).setVisibility(View.GONE);
                    view.findViewById(R.id.check).setVisibility(View.GONE);

                    AvatarView.AvatarParams avatarParams = new AvatarView.AvatarParams();
                    avatarParams.setResource(R.drawable.zm_ic_avatar_at_all, null);

                    avatarView.show(avatarParams);

                    groupName.setText(context.getString(R.string.zm_lbl_select_everyone_127953));
                    txtGroupDes.setText(context.getString(R.string.zm_mm_msg_at_all_desc_127952));
                    txtGroupDes.setVisibility(View.VISIBLE);

                    // The spoken description joins the name and the explanation text inside the
                    // selected-tab template.
                    view.setContentDescription(context.getString(R.string.zm_description_tab_selected,
                            groupName.getText().toString() + txtGroupDes.getText().toString()));
                } else {
                    IMAddrBookItem item = (IMAddrBookItem) getItem(position);
                    if (item == null) {
                        return null;
                    }

                    // Member rows are built or recycled by the item itself from convertView; its
                    // signature is shown when non-empty.
                    IMAddrBookItemView itemView = item.getView(context, convertView, false, false);
                    view = itemView;
                    if (view != null) {
                        if (!TextUtils.isEmpty(item.getSignature())) {
                            itemView.setSignature(item.getSignature());
                        }

                        view.setContentDescription(context.getString(R.string.zm_description_tab_selected,
                                itemView.getDescription()));
                    }
                }
            } else if (mode == MODE_CHANNEL_GROUP) {
                MMZoomGroup item = (MMZoomGroup) getItem(position);
                if (item == null) {
                    return null;
                }
                if (view == null || !"group_item".equals(view.getTag())) {
                    view = View.inflate(context, R.layout.zm_contacts_group_item, null);
                    view.setTag("group_item");
                }
                AvatarView avatarView = view.findViewById(R.id.avatarView);
                TextView groupName = view.findViewById(R.id.txtGroupName);
                view.findViewById(R.id.txtMemberNo);
                TextView txtGroupDes = view.findViewById(R.id.txtGroupdes);

                CheckedTextView check = view.findViewById(R.id.check);
                check.setVisibility(View.GONE);

                AvatarView.AvatarParams avatarParams = new AvatarView.AvatarParams();
                avatarParams.setResource(R.drawable.zm_ic_avatar_group, null);
                avatarView.show(avatarParams);

                groupName.setText(item.getGroupName());

                txtGroupDes.setVisibility(View.GONE);

                // Spoken text for a group row is its name in the group template, wrapped again in
                // the selected-tab template.
                String contentDes =
                        context.getResources().getString(R.string.zm_accessibility_group_pre_77383, groupName.getText().toString());
                view.setContentDescription(context.getString(R.string.zm_description_tab_selected,
                        contentDes));

            } else {
                final int itemType = getItemViewType(position);

                // A command row is inflated only when nothing is recycled, so this relies on
                // ListView handing back a convertView of the same view type.
                if (convertView == null) {
                    if (itemType == VIEW_TYPE_COMMAND) {
                        view = LayoutInflater.from(context).inflate(
                                R.layout.zm_mm_slash_command_item, parent, false);
                    } else {
                        view = LayoutInflater.from(context).inflate(
                                R.layout.zm_mm_slash_command_last_item, parent, false);
                    }
                }

                CommandItem item = (CommandItem) getItem(position);
                if (item == null) {
                    return null;
                }
                // Gathers owner, prefix, command and description text as the row is bound, for the
                // content description set at the end.
                StringBuilder ownerDes = new StringBuilder();
                if (itemType == VIEW_TYPE_COMMAND) {
                    View topBlank = view.findViewById(R.id.slash_command_item_top_blank);
                    AvatarView avatarView = view.findViewById(R.id.slash_command_item_owner_avatar);
                    LinearLayout layout = view.findViewById(R.id.slash_command_item_owner_linear);
                    TextView owner = view.findViewById(R.id.slash_command_item_owner);
                    TextView commandPrefix = view.findViewById(R.id.slash_command_item_command_profix);
                    TextView command = view.findViewById(R.id.slash_command_item_command);
                    TextView dec = view.findViewById(R.id.slash_command_item_dec);

                    avatarView.setBorderColor(ContextCompat.getColor(SlashCommandPopup.this.context, R.color.zm_mm_slash_popup_avatar_border_color));
                    avatarView.setBorderSize(ZmUIUtils.dip2px(SlashCommandPopup.this.context, 0.5f));

                    // Owner headers group runs of commands by owner. For rows [A /x, A /y, B /z],
                    // row 0 shows A, row 1 matches its predecessor and hides the header, and row 2
                    // shows B with the top blank as a separator.
                    if (position == 0) {
                        topBlank.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        owner.setText(item.getOwnerName());

                        loadAvatar(avatarView, item.getJid2());
                        ownerDes.append(avatarView.getContentDescription());
                        ownerDes.append(owner.getText().toString());

                        showingOwner = true;
                    } else if (position > 0) {
                        if (position == 1 && !showingOwner) {
                            topBlank.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                            owner.setText(item.getOwnerName());

                            loadAvatar(avatarView, item.getJid2());
                            ownerDes.append(avatarView.getContentDescription());
                            ownerDes.append(owner.getText().toString());
                        } else {
                            if (showingOwner) {
                                showingOwner = false;
                            }
                            // The previous row is cast to CommandItem, the same type every command
                            // mode row has.
                            CommandItem preItem = (CommandItem) getItem(position - 1);
                            if (item.getOwnerName().equals(preItem.getOwnerName())) {
                                layout.setVisibility(View.GONE);
                                topBlank.setVisibility(View.GONE);
                            } else {
                                layout.setVisibility(View.VISIBLE);
                                owner.setText(item.getOwnerName());
                                topBlank.setVisibility(View.VISIBLE);

                                loadAvatar(avatarView, item.getJid2());
                                ownerDes.append(avatarView.getContentDescription());
                                ownerDes.append(owner.getText().toString());
                            }
                        }
                    } else {
                        topBlank.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                    }

                    commandPrefix.setText(item.getPrefix());
                    ownerDes.append(commandPrefix.getText().toString());

                    // A command with no short description hides its description line instead of
                    // showing an empty one.
                    if (item.getCommand2() != null) {
                        command.setText(item.getCommand2().getCommand());
                        ownerDes.append(command.getText().toString());

                        if (TextUtils.isEmpty(item.getCommand2().getShortDescription())) {
                            dec.setVisibility(View.GONE);
                        } else {
                            dec.setVisibility(View.VISIBLE);
                            dec.setText(item.getCommand2().getShortDescription());
                            ownerDes.append(dec.getText().toString());
                        }
                    }
                } else {
                    // Last used row: the prefix and the command text without the prefix,
                    // untrimmed, so prefix "/jira" with "/jira create" shows "/jira" and "
                    // create".
                    final TextView text = view.findViewById(R.id.slash_command_item_last_used_profix);
                    TextView command = view.findViewById(R.id.slash_command_item_last_used);
                    String prefix = item.getPrefix();
                    text.setText(prefix);
                    ownerDes.append(prefix);
                    IMProtos.RobotCommand robotCommand = item.getCommand2();
                    String commandText = robotCommand.getCommand();
                    // When the command text equals the prefix, only the prefix is shown.
                    if (TextUtils.equals(prefix.trim(), commandText.trim())) {
                        commandText = "";
                    } else if (commandText.startsWith(prefix)) {
                        commandText = commandText.replace(prefix, "");
                    }
                    command.setText(commandText);
                    ownerDes.append(commandText);
                }

                view.setContentDescription(context.getString(R.string.zm_description_tab_selected,
                        ownerDes.toString()));
            }
            return view;
        }
    }

    private void measureListHeight() {
        // Sizes the list without laying it out: more than five rows take maxHeight directly,
        // otherwise each row is built fresh and measured unconstrained.
        if (adapter == null || listView == null) {
            return;
        }
        listHeight = 0;
        int count = adapter.getCount();
        if (count > 5) { // 5 is maximum
            listHeight = maxHeight;
            return;
        }
        for (int i = 0; i < count; ++i) {
            View v = adapter.getView(i, null, null);
            if (v == null) {
                continue;
            }
            // measure(0, 0) passes UNSPECIFIED for both sides, giving each row its natural height;
            // e.g. three 60 px rows give listHeight 180.
            v.measure(0, 0);
            listHeight += v.getMeasuredHeight();
        }
    }

    public void updateLayout() {
        // Needs the list, anchor and context; without them the last computed sizes stay.
        if (listView == null) {
            return;
        }
        if (anchorView == null || context == null) {
            return;
        }
        Rect r = new Rect();
        anchorView.getGlobalVisibleRect(r);

        // Anchor top in visible window coordinates less the status bar height, which is also the
        // popup height set at the end.
        anchorTop = r.top - ZmStatusBarUtils.getStatusBarHeight(context);
        measureListHeight();

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Rows at or over the cap get a fixed list height of maxHeight; shorter lists wrap their
        // content and keep the measured sum.
        if (listHeight >= maxHeight) {
            params.height = maxHeight;
            listHeight = maxHeight;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        listView.setLayoutParams(params);
        // E.g. anchorTop 1440 with 180 px of rows puts popupTop at 1260; with the cap at 750 px
        // (250dp at 3x density) it is 690.
        popupTop = anchorTop - listHeight;
        setHeight(anchorTop);
    }

    /**
     * Updates the filter from the typed text and the cursor position.
     */
    public void setFilter(@NonNull String text, int selectionIndex) {
        ZMLog.d("MMSlashCommandPopupView", "setFilter: " + text + ";" + "selectionIndex:" + (selectionIndex - 1 >= 0));
        // Empty input closes the popup. A cursor at 0 leaves everything untouched, since no
        // character can sit before it.
        if (text.length() == 0) {
            dismiss();
            return;
        }
        if (selectionIndex == 0) {
            return;
        }
        // Stays empty when the length checks below fail, which then behaves as an empty filter and
        // restores the full list.
        String filter = "";
        if (text.length() >= selectionIndex && text.length() >= filterStart) {
            if (mode == MODE_AT_SOMEONE) {
                // Typing the trigger moves filterStart right after it. E.g. "hi @" with cursor 4
                // sets filterStart to 4, and later "hi @an" with cursor 6 yields filter "an".
                if (selectionIndex - 1 >= 0 && text.charAt(selectionIndex - 1) == '@') {
                    filterStart = selectionIndex;
                }
                // If the character before filterStart is no longer the trigger, or the cursor is
                // before filterStart, the marker value leads to a dismiss below.
                if (filterStart - 1 >= 0
                        && filterStart <= selectionIndex && text.charAt(filterStart - 1) == '@') {
                    filter = text.substring(filterStart, selectionIndex);
                } else {
                    filter = "command_deleted";
                }
            } else if (mode == MODE_CHANNEL_GROUP) {
                if (selectionIndex - 1 >= 0 && text.charAt(selectionIndex - 1) == '#') {
                    filterStart = selectionIndex;
                }
                if (filterStart - 1 >= 0
                        && filterStart <= selectionIndex && text.charAt(filterStart - 1) == '#') {
                    filter = text.substring(filterStart, selectionIndex);
                } else {
                    filter = "command_deleted";
                }
            } else {
                if (selectionIndex - 1 >= 0 && text.charAt(selectionIndex - 1) == '/') {
                    filterStart = selectionIndex;
                }
                if (filterStart - 1 >= 0
                        && filterStart <= selectionIndex && text.charAt(filterStart - 1) == '/') {
                    filter = text.substring(filterStart, selectionIndex);
                } else {
                    filter = "command_deleted";
                }
            }
        }
        // Trigger removed or cursor moved before it: the popup closes.
        if (TextUtils.equals(filter, "command_deleted")) {
            dismiss();
            return;
        }
        ZMLog.d("MMSlashCommandPopupView", "getRealFilter: " + filter);
        // Normalized once here, so the filter routines and addSelectEveryone see trimmed,
        // lowercased text.
        filter = filter.trim().toLowerCase(ZmLocaleUtils.getLocalDefault());
        // A null previous filter counts as empty, so the first call with an empty filter changes
        // nothing.
        if (TextUtils.equals(this.filter == null ? "" : this.filter, filter)) {
            return;
        }
        this.filter = filter;
        // Mention mode queries the group again with the filter rather than narrowing allItems, and
        // re-adds the everyone entry when it still matches.
        if (mode == MODE_AT_SOMEONE) {
            if (!allItems.isEmpty()) {
                if (ZmStringUtils.isEmptyOrNull(filter)) {
                    filteredItems.clear();
                    filteredItems.addAll(allItems);
                } else {
                    filteredItems.clear();
                    filteredItems.addAll(loadBuddies(filter));
                    addSelectEveryone(filteredItems);
                }
            }
        } else if (mode == MODE_CHANNEL_GROUP) {
            filterGroups(filter);
        } else {
            filterCommands(filter);
        }
        // When rows remain the list is refreshed, resized and shown; command mode then scrolls to
        // the last row. With no rows the popup closes, and with no adapter nothing is shown.
        if (!filteredItems.isEmpty()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                updateLayout();
                scheduleShow();
                if (mode == MODE_COMMAND) {
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        } else {
            dismiss();
        }
    }

    /**
     * @param buddyJid jid of the interested contact
     */
    public void updateBuddy(String buddyJid) {
        // Only in mention mode: a buddy whose jid is already loaded is replaced by a fresh item
        // built from the messenger's buddy object.
        if (mode != MODE_AT_SOMEONE) {
            return;
        }
        if (allItems.isEmpty()) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy zoomBuddy = zoomMessenger.getBuddyWithJID(buddyJid);
        if (zoomBuddy == null) {
            return;
        }
        final IMAddrBookItem newItem = IMAddrBookItem.fromZoomBuddy(zoomBuddy);
        if (newItem == null) {
            return;
        }
        boolean found = false;
        for (int i = 0; i < allItems.size(); ++i) {
            Object o = allItems.get(i);
            if (o instanceof IMAddrBookItem) {
                IMAddrBookItem item = (IMAddrBookItem) o;
                // Matching is by jid, so entries in filteredItems reloaded by a filtered query,
                // not the same objects as in allItems, are still found.
                if (TextUtils.equals(item.getJid(), newItem.getJid())) {
                    allItems.set(i, newItem);
                    found = true;
                    break;
                }
            }
        }
        // A jid absent from allItems leaves filteredItems unchanged too, even if a filtered query
        // had returned it.
        if (!found || adapter == null) {
            return;
        }
        for (int i = 0; i < filteredItems.size(); ++i) {
            Object o = filteredItems.get(i);
            if (o instanceof IMAddrBookItem) {
                IMAddrBookItem item = (IMAddrBookItem) o;
                if (TextUtils.equals(item.getJid(), newItem.getJid())) {
                    filteredItems.set(i, newItem);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the first group with this id from groupItems and allItems and, if found in allItems,
     * from filteredItems.
     */
    public void removeGroup(String groupId) {
        if (mode != MODE_CHANNEL_GROUP) {
            return;
        }
        if (ZmStringUtils.isEmptyOrNull(groupId)) {
            return;
        }
        // groupItems is pruned first and unconditionally, so the group drops out of later searches
        // even when the rest of the method returns early.
        for (int i = 0; i < groupItems.size(); ++i) {
            Object o = groupItems.get(i);
            if (o instanceof MMZoomGroup && ZmStringUtils.isSameString(groupId, ((MMZoomGroup) o).getGroupId())) {
                groupItems.remove(i);
                break;
            }
        }
        if (allItems.isEmpty()) {
            return;
        }
        boolean found = false;
        for (int i = 0; i < allItems.size(); ++i) {
            Object o = allItems.get(i);
            if (o instanceof MMZoomGroup) {
                MMZoomGroup group = (MMZoomGroup) o;
                if (ZmStringUtils.isSameString(groupId,
                        group.getGroupId())) {
                    allItems.remove(i);
                    found = true;
                    break;
                }
            }
        }
        // The adapter is notified only when the group was in allItems; a search hit from
        // groupItems alone stays shown until the next filter change.
        if (!found || adapter == null) {
            return;
        }
        for (int i = 0; i < filteredItems.size(); ++i) {
            Object o = filteredItems.get(i);
            if (o instanceof MMZoomGroup) {
                MMZoomGroup group = (MMZoomGroup) o;
                if (ZmStringUtils.isSameString(groupId,
                        group.getGroupId())) {
                    filteredItems.remove(i);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the owner's screen name, jid and command prefix at construction and pairs them with
     * one robot command and a row type.
     */
    public static final class CommandItem {
        @Nullable
        private String ownerName = "";
        private String jid = "";
        private int type = POPUP_ADAPTER_TYPE_ALL_COMMAND;
        private IMProtos.RobotCommand command;
        private String prefix;

        /**
         * A null owner leaves ownerName and jid at "" and prefix null; filterCommands skips items
         * whose prefix is empty.
         */
        public CommandItem(@Nullable IMAddrBookItem owner, IMProtos.RobotCommand command, int type) {
            this.command = command;
            this.type = type;
            if (owner != null) {
                ownerName = owner.getScreenName();
                jid = owner.getJid();
                prefix = owner.getRobotCmdPrefix();
            }
        }

        /**
         * Regular command entry; only the last used command is created with another type.
         */
        public CommandItem(IMAddrBookItem owner, IMProtos.RobotCommand command) {
            this(owner, command, POPUP_ADAPTER_TYPE_ALL_COMMAND);
        }

        public IMProtos.RobotCommand getCommand2() {
            return command;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getJid2() {
            return jid;
        }

        @Nullable
        public String getOwnerName() {
            return ownerName;
        }

        public int getType() {
            return type;
        }

    }

    /**
     * Receives the tapped item, a CommandItem, IMAddrBookItem or MMZoomGroup by mode, and the
     * index just after the trigger character.
     */
    public interface OnCommandClickListener {
        void onCommandClick(Object item, int filterStart);
    }
}
