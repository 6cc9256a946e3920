/*
 * Stand-in for a contact of the native chat engine: plain state that a test or the example sets.
 */
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.List;

public class ZoomBuddy {
    @NonNull
    private final String jid;
    public String screenName;
    /** 0 active; 1 and 2 are deactivated accounts. */
    public int accountStatus;
    public boolean robot;
    public boolean zoomRoom;
    public boolean roomDevice;
    @Nullable
    public String signature;
    @Nullable
    public String phoneNumber;
    @Nullable
    public String localPicturePath;
    /** A robot's command prefix, such as "/poll", and its commands. */
    @Nullable
    public String robotCmdPrefix;
    public final List<IMProtos.RobotCommand> robotCommands = new ArrayList<>();

    public ZoomBuddy(@NonNull String jid, String screenName) {
        this.jid = jid;
        this.screenName = screenName;
    }

    @NonNull
    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public boolean isRobot() {
        return robot;
    }

    public boolean isZoomRoom() {
        return zoomRoom;
    }

    public boolean getIsRoomDevice() {
        return roomDevice;
    }

    @Nullable
    public String getSignature() {
        return signature;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Nullable
    public String getLocalPicturePath() {
        return localPicturePath;
    }

    @Nullable
    public String getRobotCmdPrefix() {
        return robotCmdPrefix;
    }

    @NonNull
    public List<IMProtos.RobotCommand> getRobotCommands() {
        return new ArrayList<>(robotCommands);
    }
}
