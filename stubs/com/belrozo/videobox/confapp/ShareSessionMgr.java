/*
 * Stand-in for the native meeting engine's share session: state that a test or the example sets;
 * commands are recorded in ConfMgr.getCommands().
 */
package com.belrozo.videobox.confapp;

public class ShareSessionMgr {
    public boolean viewingPureComputerAudio;
    public long pureComputerAudioSharingUserId;

    void clear() {
        viewingPureComputerAudio = false;
        pureComputerAudioSharingUserId = 0;
    }

    public boolean isViewingPureComputerAudio() {
        return viewingPureComputerAudio;
    }

    public long getPureComputerAudioSharingUserID() {
        return pureComputerAudioSharingUserId;
    }

    public boolean requestToStopPureComputerAudioShare(long userId) {
        ConfMgr.getInstance().record("requestToStopPureComputerAudioShare " + userId);
        return true;
    }
}
