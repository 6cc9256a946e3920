/*
 * Lists the meeting's participants that can form the other half of a merge with userId, shows
 * their screen names in a picker dialog, and binds the chosen one to userId through the meeting
 * engine. type controls both which participants are listed and the argument order of
 * bindTelephoneUser, so the phone participant is always passed first. Nothing is shown without an
 * activity, a user list or at least one candidate.
 */
package com.belrozo.videobox.fragment;

import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Merges a phone participant's audio with a client participant that has no audio. Type 1: userId
 * is the phone participant and the client is picked; type 2: userId is the client and the phone
 * participant is picked.
 */
public final class TelephoneMergeHelper {

    public static void show(@Nullable FragmentActivity activity, int type, long userId) {
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        if (activity == null || userList == null) {
            return;
        }
        List<CmmUser> candidates = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < userList.getUserCount(); i++) {
            CmmUser user = userList.getUserAt(i);
            // Any type other than 1 is handled like type 2 and lists phone-only participants.
            if (type == 1 ? user.isNoAudioClientUser() : user.isPureCallInUser()) {
                candidates.add(user);
                // candidates and names grow together, so a list position indexes the same user in
                // both.
                names.add(user.getScreenName());
            }
        }
        // With no one to pick, no empty dialog is shown.
        if (candidates.isEmpty()) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names);
        new ZMAlertDialog.Builder(activity)
                .setTitle(type == 1 ? R.string.zm_mi_merge_video_116180 : R.string.zm_mi_merge_audio_116180)
                .setAdapter(adapter, (dialog, which) -> {
                    // which is the tapped row's position in the adapter, matching the candidates
                    // index.
                    long picked = candidates.get(which).getNodeId();
                    if (type == 1) {
                        ConfMgr.getInstance().bindTelephoneUser(userId, picked);
                    } else {
                        ConfMgr.getInstance().bindTelephoneUser(picked, userId);
                    }
                })
                .create()
                .show();
    }
}
