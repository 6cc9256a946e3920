/*
 * Stand-in for the native meeting engine's conference status: flags that a test or the example
 * sets; questions about users are answered from ConfMgr's users.
 */
package com.belrozo.videobox.confapp;

public class CmmConfStatus {
    public boolean avatarAllowed = true;
    public boolean startVideoDisabled;
    /** 3 hides private chat with attendees. */
    public int attendeeChatPriviledge;
    /** Node id of the master conference's host, 0 for none. */
    public long masterConfHostId;
    /** Node id of the user who owns the closed captions, 0 for none. */
    public long closedCaptionOwnerId;

    public boolean isAvatarAllowed() {
        return avatarAllowed;
    }

    public boolean isStartVideoDisabled() {
        return startVideoDisabled;
    }

    public int getAttendeeChatPriviledge() {
        return attendeeChatPriviledge;
    }

    public long getClosedCaptionOwnerId() {
        return closedCaptionOwnerId;
    }

    public boolean isMyself(long userId) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.getNodeId() == userId;
    }

    public boolean isMasterConfHost(long userId) {
        return masterConfHostId != 0 && masterConfHostId == userId;
    }

    public boolean isSameUser(long userId1, long userId2) {
        return userId1 == userId2;
    }

    /** Whether I am the host. */
    public boolean isHost() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isHost();
    }

    /** Whether I moderate a breakout room. */
    public boolean isBOModerator() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isBOModerator();
    }
}
