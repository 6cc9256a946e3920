/*
 * Stand-in for the native chat engine's messenger, which is not part of this project. It holds in
 * memory the contacts, groups, sessions and robot commands that a test or the example puts in and
 * answers from them.
 */
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZoomMessenger {
    private long fontStyleVersion;
    @NonNull
    private final String myJid;
    private final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private final Set<String> contacts = new HashSet<>();
    private final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final Map<String, ZoomChatSession> sessions = new HashMap<>();
    private final Map<Integer, List<ZoomBuddy>> buddyGroups = new HashMap<>();
    /** Session ids, most recent first. */
    public final List<String> lastOpenedSessions = new ArrayList<>();
    public final List<String> starredSessions = new ArrayList<>();
    @Nullable
    public IMProtos.RobotCommand lastUsedRobotCommand;

    /**
     * A messenger signed in as myJid, with myself as its first contact.
     */
    public ZoomMessenger(@NonNull String myJid, String myName) {
        this.myJid = myJid;
        addBuddy(myJid, myName, false);
    }

    /**
     * Adds a contact; a contact of mine (not just known from a group) gets a one-to-one session.
     */
    @NonNull
    public ZoomBuddy addBuddy(@NonNull String jid, String screenName, boolean myContact) {
        ZoomBuddy buddy = new ZoomBuddy(jid, screenName);
        buddies.put(jid, buddy);
        if (myContact) {
            contacts.add(jid);
            sessions.put(jid, new ZoomChatSession(jid, false));
        }
        return buddy;
    }

    /**
     * Adds a group with its session; members are the given jids.
     */
    @NonNull
    public ZoomGroup addGroup(@NonNull String groupId, @Nullable String groupName, String... memberJids) {
        ZoomGroup group = new ZoomGroup(groupId, groupName, this);
        for (String jid : memberJids) {
            group.memberJids.add(jid);
        }
        groups.put(groupId, group);
        sessions.put(groupId, new ZoomChatSession(groupId, true));
        return group;
    }

    /**
     * Puts the given contacts in the contact group of that type (61: robots).
     */
    public void setBuddyGroup(int type, ZoomBuddy... members) {
        List<ZoomBuddy> list = new ArrayList<>();
        for (ZoomBuddy buddy : members) {
            list.add(buddy);
        }
        buddyGroups.put(type, list);
    }

    public long getFontStyleVersion() {
        return fontStyleVersion;
    }

    public void setFontStyleVersion(long fontStyleVersion) {
        this.fontStyleVersion = fontStyleVersion;
    }

    @Nullable
    public ZoomBuddy getMyself() {
        return buddies.get(myJid);
    }

    @Nullable
    public ZoomBuddy getBuddyWithJID(@Nullable String jid) {
        return jid == null ? null : buddies.get(jid);
    }

    public boolean isMyContact(@Nullable String jid) {
        return jid != null && contacts.contains(jid);
    }

    @Nullable
    public ZoomChatSession getSessionById(@Nullable String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    @Nullable
    public ZoomGroup getGroupById(@Nullable String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public int getGroupCount() {
        return groups.size();
    }

    @Nullable
    public ZoomGroup getGroupAt(int index) {
        if (index < 0 || index >= groups.size()) {
            return null;
        }
        return new ArrayList<>(groups.values()).get(index);
    }

    /**
     * Jids of the robots among the group's members, or null when there is no such group.
     */
    @Nullable
    public List<String> getAllRobotBuddies(@Nullable String sessionId) {
        ZoomGroup group = getGroupById(sessionId);
        if (group == null) {
            return null;
        }
        List<String> robots = new ArrayList<>();
        for (String jid : group.memberJids) {
            ZoomBuddy buddy = buddies.get(jid);
            if (buddy != null && buddy.isRobot()) {
                robots.add(jid);
            }
        }
        return robots;
    }

    @Nullable
    public ZoomBuddyGroup getBuddyGroupByType(int type) {
        List<ZoomBuddy> members = buddyGroups.get(type);
        return members == null ? null : new ZoomBuddyGroup(members);
    }

    @Nullable
    public IMProtos.RobotCommand getLastUsedRobotCommand() {
        return lastUsedRobotCommand;
    }

    @NonNull
    public List<String> lastOpenedSessionGetAll() {
        return new ArrayList<>(lastOpenedSessions);
    }

    @NonNull
    public List<String> starSessionGetAll() {
        return new ArrayList<>(starredSessions);
    }

    public int getChatSessionCount() {
        return sessions.size();
    }

    @Nullable
    public ZoomChatSession getChatSessionAt(int index) {
        if (index < 0 || index >= sessions.size()) {
            return null;
        }
        return new ArrayList<>(sessions.values()).get(index);
    }
}
