/*
 * Builds one shared items list for a picker hosted in SimpleActivity: an optional fixed "all" row
 * first, then the chat engine's one-to-one and group chats, newest first. onCreateView fills the
 * list, picks the checked row and hands SessionAdapter to SelectListFragment. onItemClick uses the
 * tapped position as an index into the same list. In sender mode, group chats are left out, and
 * the labels and the all row speak of senders. The result carries the caller's resultData plus the
 * tapped row's session id.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.utils.chat.ChatSessionUtil;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMSelectSessionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * Picks a chat of the chat engine, or a contact as a sender, from MMSelectSessionItem rows under
 * an "all" row. The pick goes back under "selectedItem" for the caller's request code.
 */
public class SessionSelectFragment extends SelectListFragment {
    /** selectType of a sender among my contacts, returned as the contact's jid; 1 picks a chat. */
    private static final int SELECT_TYPE_SENDER = 2;

    /**
     * Argument keys: show writes them, and onCreateView and onItemClick read them.
     */
    private static final String ARG_RESULT_DATA = "resultData";
    private static final String ARG_SHOW_ALL_ITEM = "showAllItem";
    private static final String ARG_OPTION = "option";
    private static final String ARG_SELECT_TYPE = "selectType";
    private static final String ARG_SELECTED = "selected";

    /**
     * Shared by the adapter and onItemClick, so a row's position is also its index here.
     */
    @NonNull
    private final List<MMSelectSessionItem> items = new ArrayList<>();

    /**
     * Opens the picker for the result of fragment. resultData goes back with the pick; showAllItem
     * adds the "all chats" (or "anyone") row on top; multiChoice is not offered, one row is picked;
     * option says which chats are listed; selected is the row shown as chosen.
     */
    public static void show(@Nullable Fragment fragment, @Nullable Bundle resultData, boolean showAllItem,
            boolean multiChoice, @NonNull ChatSessionUtil.SessionSelectOption option, int requestCode,
            int selectType, @Nullable String selected) {
        Bundle args = new Bundle();
        args.putBundle(ARG_RESULT_DATA, resultData);
        args.putBoolean(ARG_SHOW_ALL_ITEM, showAllItem);
        // The option travels as a Serializable and is cast back in onCreateView.
        args.putSerializable(ARG_OPTION, option);
        args.putInt(ARG_SELECT_TYPE, selectType);
        args.putString(ARG_SELECTED, selected);
        SimpleActivity.show(fragment, SessionSelectFragment.class.getName(), args, requestCode, 3, false, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        boolean sender = args.getInt(ARG_SELECT_TYPE) == SELECT_TYPE_SENDER;
        // Cleared first because onCreateView runs again each time the view is rebuilt; without
        // this, rows would repeat.
        items.clear();
        if (args.getBoolean(ARG_SHOW_ALL_ITEM)) {
            MMSelectSessionItem all = new MMSelectSessionItem();
            // The all row gets a fixed id that goes back as selectedItem just like a chat id, so
            // the caller tells it apart by that value.
            all.setSessionId(sender ? "search_member_selected_type_anyone_jid"
                    : "filter_selected_type_all_session_id");
            all.setTitle(getString(sender ? R.string.zm_lbl_filters_sent_by_anyone_212356
                    : R.string.zm_lbl_filters_search_in_all_chats_212356));
            all.setGroup(true);
            items.add(all);
        }
        ChatSessionUtil.SessionSelectOption option =
                (ChatSessionUtil.SessionSelectOption) args.getSerializable(ARG_OPTION);
        if (option != null) {
            // Sender mode drops group chats whatever the option says.
            addSessions(inflater.getContext(), option.includeGroups && !sender, option.includeBuddies);
        }

        // Stays -1, leaving no row checked, when selected matches no id; with several matches, the
        // last one wins.
        int checked = -1;
        String selected = args.getString(ARG_SELECTED);
        for (int i = 0; i < items.size(); i++) {
            if (ZmStringUtils.isSameStringForNotAllowNull(items.get(i).getSessionId(), selected)) {
                checked = i;
            }
        }
        return createListView(inflater, container, sender ? R.string.zm_lbl_filters_sent_by
                : R.string.zm_lbl_filters_search_in, new SessionAdapter(), checked);
    }

    /**
     * Adds the engine's chats of the kinds asked for, the latest message first. A one-to-one chat's
     * id is the contact's jid.
     */
    private void addSessions(@NonNull Context context, boolean groups, boolean buddies) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // Without a messenger, only the all row, if any, is listed.
        if (messenger == null) {
            return;
        }
        List<ZoomChatSession> sessions = new ArrayList<>();
        for (int i = 0; i < messenger.getChatSessionCount(); i++) {
            ZoomChatSession session = messenger.getChatSessionAt(i);
            // Null sessions are skipped. A group chat is kept only when groups is true, and any
            // other chat only when buddies is true.
            if (session != null && (session.isGroup() ? groups : buddies)) {
                sessions.add(session);
            }
        }
        // Compares b to a so that later last-message times sort first; Long.compare avoids the
        // overflow that a subtraction cast to int could give.
        Collections.sort(sessions, (a, b) -> Long.compare(b.getLastMessageTime(), a.getLastMessageTime()));

        for (ZoomChatSession session : sessions) {
            MMSelectSessionItem item = new MMSelectSessionItem();
            item.setSessionId(session.getSessionId());
            item.setGroup(session.isGroup());
            if (session.isGroup()) {
                ZoomGroup group = messenger.getGroupById(session.getSessionId());
                // A group the messenger cannot find leaves the title null.
                item.setTitle(group == null ? null : group.getGroupDisplayName(context));
            } else {
                ZoomBuddy buddy = messenger.getBuddyWithJID(session.getSessionId());
                item.setTitle(BuddyNameUtil.getBuddyDisplayName(buddy, session.getSessionId()));
                item.setAddrBookItem(IMAddrBookItem.fromZoomBuddy(buddy));
            }
            items.add(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // resultData is copied in first, so a selectedItem key inside it is overwritten by the
        // pick.
        Bundle resultData = requireArguments().getBundle(ARG_RESULT_DATA);
        if (resultData != null) {
            data.putExtras(resultData);
        }
        // For example, with the all row shown, position 0 returns its fixed id and position 1
        // returns the newest chat.
        data.putExtra("selectedItem", items.get(position).getSessionId());
        finishWithResult(data);
    }

    private class SessionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row's view is built by its own item, which is given convertView.
            return items.get(position).getView(parent.getContext(), convertView, parent);
        }
    }
}
