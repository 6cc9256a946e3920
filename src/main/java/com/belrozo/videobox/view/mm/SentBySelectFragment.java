/*
 * Builds a single-choice list from two parallel lists: jids holds the value each row returns and
 * names holds the label shown, with row 0 always the anyone entry. onCreateView fills both from
 * the chat's group members or, for a one-to-one chat, from the user and the contact, then opens
 * the list with the current jid's row checked. onItemClick maps the clicked position back to its
 * jid.
 */
package com.belrozo.videobox.view.mm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.SelectListFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Picks the sender among the members of one chat, or anyone; returns the jid under
 * "memberSelectedBuddyJid" for request code 2.
 */
public class SentBySelectFragment extends SelectListFragment {
    private static final String ARG_SESSION_ID = "sessionId";
    private static final String ARG_SELECTED_JID = "selectedJid";
    /**
     * Marker value for the anyone row, the same string MMSearchFilterParams starts with, so a
     * fresh filter opens with row 0 checked.
     */
    private static final String ANYONE_JID = "search_member_selected_type_anyone_jid";

    /**
     * Kept as a field because onItemClick maps positions back to jids; its order must match the
     * labels passed to the list.
     */
    @NonNull
    private final List<String> jids = new ArrayList<>();

    /**
     * Opens the picker for the result of fragment, with the members of sessionId and jid checked.
     */
    public static void show(@Nullable Fragment fragment, @Nullable String sessionId, @Nullable String jid) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        args.putString(ARG_SELECTED_JID, jid);
        // Opens the picker as its own screen through SimpleActivity with request code 2, so the
        // caller must handle its result under that code.
        SimpleActivity.show(fragment, SentBySelectFragment.class.getName(), args, 2, 3, false, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Cleared first because onCreateView can run again on the same fragment instance; without
        // this, rows would repeat.
        jids.clear();
        jids.add(ANYONE_JID);
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.zm_lbl_filters_sent_by_anyone_212356));
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        String sessionId = requireArguments().getString(ARG_SESSION_ID);
        // Without a messenger or a session id, only the anyone row is shown.
        if (messenger != null && sessionId != null) {
            ZoomGroup group = messenger.getGroupById(sessionId);
            ZoomBuddy myself = messenger.getMyself();
            if (group != null) {
                // With no filter and the group's buddy count as the limit, the group's whole
                // membership can be returned.
                jids.addAll(group.getGroupMembersByFilter(null, group.getBuddyCount()));
            } else if (myself != null) {
                // A one-to-one chat's id is the contact's jid: its members are the contact and me.
                jids.add(myself.getJid());
                jids.add(sessionId);
            }
            // Starts at 1 to skip the anyone entry, whose label is already added. Each jid gets a
            // display name from the looked-up contact, which may be null, and the jid itself.
            for (int i = 1; i < jids.size(); i++) {
                names.add(BuddyNameUtil.getBuddyDisplayName(messenger.getBuddyWithJID(jids.get(i)), jids.get(i)));
            }
        }

        // indexOf returns -1 when the selected jid is not in the list, for example a jid outside
        // this chat or a null argument; createListView decides what a -1 checks.
        return createListView(inflater, container, R.string.zm_lbl_filters_sent_by, labelAdapter(names),
                jids.indexOf(requireArguments().getString(ARG_SELECTED_JID)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes jids directly, which is why the rows must map one to one onto the
        // labels built above.
        finishWithResult(new Intent().putExtra("memberSelectedBuddyJid", jids.get(position)));
    }
}
