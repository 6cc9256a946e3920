/*
 * Stand-in for a participant of the native meeting engine: plain state that a test or the example
 * sets.
 */
package com.belrozo.videobox.confapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CmmUser {
    private final long nodeId;
    public String screenName;
    @Nullable
    public String smallPicPath;
    @Nullable
    public String userZoomId;
    @NonNull
    public ConfAppProtos.CmmAudioStatus audioStatus = ConfAppProtos.CmmAudioStatus.getDefaultInstance();
    @Nullable
    public ConfAppProtos.CmmVideoStatus videoStatus;
    public boolean raiseHand;
    /** 0 none, 1 raise hand, 2 yes, 3 no, 4 faster, 5 slower. */
    public int feedback;
    /** Bit 8: the client supports silent mode. */
    public int clientCapability;
    public boolean host;
    public boolean coHost;
    public boolean boModerator;
    public boolean noHostUser;
    public boolean canActAsCoHost = true;
    public boolean pureCallInUser;
    public boolean h323User;
    public boolean noAudioClientUser;
    public boolean boundTelClientUser;
    public boolean silentMode;
    public boolean canRecord;
    public boolean clientOSSupportRecord;
    public boolean canPinMultipleVideo;
    public boolean clientSupportPinMultipleVideo;
    public boolean canActAsCCEditor;
    public boolean canEditCC;
    public boolean videoCanMuteByHost;
    public boolean videoCanUnmuteByHost;
    public boolean supportSwitchCam;

    CmmUser(long nodeId, String screenName) {
        this.nodeId = nodeId;
        this.screenName = screenName;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getScreenName() {
        return screenName;
    }

    @Nullable
    public String getSmallPicPath() {
        return smallPicPath;
    }

    @Nullable
    public String getUserZoomID() {
        return userZoomId;
    }

    @NonNull
    public ConfAppProtos.CmmAudioStatus getAudioStatusObj() {
        return audioStatus;
    }

    @Nullable
    public ConfAppProtos.CmmVideoStatus getVideoStatusObj() {
        return videoStatus;
    }

    public boolean getRaiseHandState() {
        return raiseHand;
    }

    public int getFeedback() {
        return feedback;
    }

    public int getClientCapability() {
        return clientCapability;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isCoHost() {
        return coHost;
    }

    public boolean isHostCoHost() {
        return host || coHost;
    }

    public boolean isBOModerator() {
        return boModerator;
    }

    public boolean isNoHostUser() {
        return noHostUser;
    }

    public boolean canActAsCoHost() {
        return canActAsCoHost;
    }

    public boolean isPureCallInUser() {
        return pureCallInUser;
    }

    public boolean isH323User() {
        return h323User;
    }

    public boolean isNoAudioClientUser() {
        return noAudioClientUser;
    }

    public boolean isBoundTelClientUser() {
        return boundTelClientUser;
    }

    public boolean inSilentMode() {
        return silentMode;
    }

    public boolean canRecord() {
        return canRecord;
    }

    public boolean clientOSSupportRecord() {
        return clientOSSupportRecord;
    }

    public boolean canPinMultipleVideo() {
        return canPinMultipleVideo;
    }

    public boolean clientSupportPinMultipleVideo() {
        return clientSupportPinMultipleVideo;
    }

    public boolean canActAsCCEditor() {
        return canActAsCCEditor;
    }

    public boolean canEditCC() {
        return canEditCC;
    }

    public boolean videoCanMuteByHost() {
        return videoCanMuteByHost;
    }

    public boolean videoCanUnmuteByHost() {
        return videoCanUnmuteByHost;
    }

    public boolean supportSwitchCam() {
        return supportSwitchCam;
    }
}
