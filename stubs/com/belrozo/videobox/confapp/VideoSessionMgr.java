/*
 * Stand-in for the native meeting engine's video session: state that a test or the example sets;
 * commands are recorded in ConfMgr.getCommands().
 */
package com.belrozo.videobox.confapp;

import java.util.HashSet;
import java.util.Set;

public class VideoSessionMgr {
    /** Node id of the spotlighted user, 0 for none. */
    public long leaderId;
    /** Users whose camera I control. */
    public final Set<Long> controlledCams = new HashSet<>();

    void clear() {
        leaderId = 0;
        controlledCams.clear();
    }

    public boolean setLeadShipMode(boolean on, long userId) {
        ConfMgr.getInstance().record("setLeadShipMode " + on + " " + userId);
        return true;
    }

    public boolean isLeaderofLeadMode(long userId) {
        return leaderId != 0 && leaderId == userId;
    }

    public boolean canControlltheCam(long userId) {
        return controlledCams.contains(userId);
    }

    public boolean handleFECCCmd(int cmd, long userId) {
        ConfMgr.getInstance().record("handleFECCCmd " + cmd + " " + userId);
        return true;
    }
}
