/*
 * Stand-in for the native meeting engine's breakout-room manager: state that a test or the example
 * sets.
 */
package com.belrozo.videobox.confapp.bo;

import java.util.HashSet;
import java.util.Set;

public class BOMgr {
    /** Users who are in a breakout room, and so can't be made host. */
    public final Set<Long> usersInBreakoutRooms = new HashSet<>();

    public void clear() {
        usersInBreakoutRooms.clear();
    }

    public boolean canBeAssignedHost(long userId, boolean checkAttendee) {
        return !usersInBreakoutRooms.contains(userId);
    }
}
