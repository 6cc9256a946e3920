/*
 * Stand-in for the native meeting engine, which is not part of this project. It holds in memory
 * the meeting that a test or the example puts in (users, my own user, conference flags), answers
 * from that state, records every command it is sent in getCommands(), and passes user events on to
 * its listeners.
 */
package com.belrozo.videobox.confapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.bo.BOMgr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfMgr {
    public interface UserEventListener {
        void onUserEvent(int event, long userId);
    }

    private static final ConfMgr instance = new ConfMgr();

    /** Null while there is no meeting. */
    @Nullable
    public CmmConfContext confContext;
    @Nullable
    public CmmConfStatus confStatus;
    public long myNodeId;
    public boolean allowAttendeeChat;
    public boolean viewOnlyMeeting;
    /** Account ids of the meeting's original and alternative hosts. */
    public final Set<String> originalOrAltHosts = new HashSet<>();
    public final VideoSessionMgr videoObj = new VideoSessionMgr();
    public final ShareSessionMgr shareObj = new ShareSessionMgr();
    public final AudioSessionMgr audioObj = new AudioSessionMgr();
    public final BOMgr boMgr = new BOMgr();

    private final Map<Long, CmmUser> users = new LinkedHashMap<>();
    private final List<String> commands = new ArrayList<>();
    private final List<UserEventListener> listeners = new ArrayList<>();

    @NonNull
    public static ConfMgr getInstance() {
        return instance;
    }

    /**
     * Starts a meeting with default flags and no users; myself is the user with that node id.
     */
    public void startMeeting(long myNodeId) {
        endMeeting();
        this.myNodeId = myNodeId;
        confContext = new CmmConfContext();
        confStatus = new CmmConfStatus();
    }

    /**
     * Clears every user, flag, command and listener.
     */
    public void endMeeting() {
        confContext = null;
        confStatus = null;
        myNodeId = 0;
        allowAttendeeChat = false;
        viewOnlyMeeting = false;
        originalOrAltHosts.clear();
        videoObj.clear();
        shareObj.clear();
        audioObj.clear();
        boMgr.clear();
        users.clear();
        commands.clear();
        listeners.clear();
    }

    @NonNull
    public CmmUser addUser(long nodeId, @NonNull String screenName) {
        CmmUser user = new CmmUser(nodeId, screenName);
        users.put(nodeId, user);
        return user;
    }

    @Nullable
    public CmmUser getUserById(long userId) {
        return users.get(userId);
    }

    @Nullable
    public CmmUser getMyself() {
        return users.get(myNodeId);
    }

    @NonNull
    List<CmmUser> getUsers() {
        return new ArrayList<>(users.values());
    }

    @Nullable
    public CmmConfContext getConfContext() {
        return confContext;
    }

    @Nullable
    public CmmConfStatus getConfStatusObj() {
        return confStatus;
    }

    @Nullable
    public VideoSessionMgr getVideoObj() {
        return confContext == null ? null : videoObj;
    }

    @Nullable
    public ShareSessionMgr getShareObj() {
        return confContext == null ? null : shareObj;
    }

    @Nullable
    public AudioSessionMgr getAudioObj() {
        return confContext == null ? null : audioObj;
    }

    @Nullable
    public BOMgr getBOMgr() {
        return confContext == null ? null : boMgr;
    }

    @Nullable
    public CmmUserList getUserList() {
        return confContext == null ? null : new CmmUserList(getUsers());
    }

    public boolean isAllowAttendeeChat() {
        return allowAttendeeChat;
    }

    public boolean isViewOnlyMeeting() {
        return viewOnlyMeeting;
    }

    public boolean isUserOriginalorAltHost(@Nullable String userZoomId) {
        return userZoomId != null && originalOrAltHosts.contains(userZoomId);
    }

    /**
     * Users on a client (not phone-only) who are not on hold in silent mode; myself is counted
     * only when includeMyself is true.
     */
    public int getClientWithoutOnHoldUserCount(boolean includeMyself) {
        int count = 0;
        for (CmmUser user : users.values()) {
            if (user.isPureCallInUser() || user.inSilentMode()
                    || (!includeMyself && user.getNodeId() == myNodeId)) {
                continue;
            }
            count++;
        }
        return count;
    }

    public boolean handleUserCmd(int cmd, long userId) {
        record("handleUserCmd " + cmd + " " + userId);
        return true;
    }

    public boolean handleConfCmd(int cmd) {
        record("handleConfCmd " + cmd);
        return true;
    }

    /**
     * Every command sent so far, oldest first, as "name arguments…", e.g. "handleUserCmd 53 2".
     */
    @NonNull
    public List<String> getCommands() {
        return new ArrayList<>(commands);
    }

    void record(@NonNull String command) {
        commands.add(command);
    }

    public void addUserEventListener(@NonNull UserEventListener listener) {
        listeners.add(listener);
    }

    public void removeUserEventListener(@NonNull UserEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The engine reports an event about one user to every listener.
     */
    public void notifyUserEvent(int event, long userId) {
        for (UserEventListener listener : new ArrayList<>(listeners)) {
            listener.onUserEvent(event, userId);
        }
    }

    /**
     * The host confirms that phone participants agreed to have their hand raised; it holds for
     * the rest of the meeting.
     */
    public void agreeHandRaiseConsent() {
        record("agreeHandRaiseConsent");
        if (confContext != null) {
            confContext.handRaiseConsent = true;
        }
    }

    /**
     * Sends a private chat message to one participant.
     */
    public boolean sendChatMessage(long userId, @NonNull String text) {
        record("sendChatMessage " + userId + " " + text);
        return true;
    }

    /**
     * Makes a webinar attendee a panelist (toPanelist true) or a panelist an attendee.
     */
    public boolean changeUserRole(long userId, boolean toPanelist) {
        record("changeUserRole " + userId + " " + (toPanelist ? "panelist" : "attendee"));
        return true;
    }

    public boolean changeUserName(long userId, @NonNull String name) {
        record("changeUserName " + userId + " " + name);
        return true;
    }

    /**
     * Joins the phone participant's audio to a client participant that has no audio.
     */
    public boolean bindTelephoneUser(long phoneUserId, long clientUserId) {
        record("bindTelephoneUser " + phoneUserId + " " + clientUserId);
        return true;
    }

    /**
     * Separates the phone audio merged into a client participant, as a participant of that name.
     */
    public boolean unbindTelephoneUser(long userId, @NonNull String name) {
        record("unbindTelephoneUser " + userId + " " + name);
        return true;
    }
}
