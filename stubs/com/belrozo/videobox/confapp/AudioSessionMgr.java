/*
 * Stand-in for the native meeting engine's audio session: state that a test or the example sets.
 */
package com.belrozo.videobox.confapp;

import java.util.HashSet;
import java.util.Set;

public class AudioSessionMgr {
    /** Users who must agree before the host unmutes them. */
    public final Set<Long> unmuteConsentUsers = new HashSet<>();

    void clear() {
        unmuteConsentUsers.clear();
    }

    public boolean isUserNeedUnmuteAudioConsent(long userId) {
        return unmuteConsentUsers.contains(userId);
    }
}
