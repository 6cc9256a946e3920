/*
 * Stand-in for a group (channel) of the native chat engine: plain state that a test or the
 * example sets; member questions are answered from the messenger's contacts.
 */
package com.belrozo.videobox.ptapp.mm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZoomGroup {
    @NonNull
    private final String groupId;
    @NonNull
    private final ZoomMessenger messenger;
    @Nullable
    public String groupName;
    /** A channel, as opposed to a plain group chat. */
    public boolean room = true;
    public boolean broadcast;
    /** Members' jids, myself included. */
    public final List<String> memberJids = new ArrayList<>();

    ZoomGroup(@NonNull String groupId, @Nullable String groupName, @NonNull ZoomMessenger messenger) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.messenger = messenger;
    }

    @NonNull
    public String getGroupID() {
        return groupId;
    }

    @Nullable
    public String getGroupName() {
        return groupName;
    }

    public boolean isRoom() {
        return room;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public int getBuddyCount() {
        return memberJids.size();
    }

    /**
     * Jids of at most max members whose screen name contains the filter, case ignored; an empty
     * filter keeps every member.
     */
    @NonNull
    public List<String> getGroupMembersByFilter(@Nullable String filter, int max) {
        String lowerFilter = filter == null ? "" : filter.toLowerCase(Locale.ROOT);
        List<String> result = new ArrayList<>();
        for (String jid : memberJids) {
            if (result.size() >= max) {
                break;
            }
            ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
            String name = buddy == null || buddy.getScreenName() == null ? "" : buddy.getScreenName();
            if (name.toLowerCase(Locale.ROOT).contains(lowerFilter)) {
                result.add(jid);
            }
        }
        return result;
    }

    /**
     * The group's name, or its members' names joined when it has none.
     */
    @NonNull
    public String getGroupDisplayName(@Nullable Context context) {
        if (groupName != null && !groupName.isEmpty()) {
            return groupName;
        }
        StringBuilder names = new StringBuilder();
        for (String jid : memberJids) {
            ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
            if (buddy != null && buddy.getScreenName() != null) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(buddy.getScreenName());
            }
        }
        return names.toString();
    }
}
