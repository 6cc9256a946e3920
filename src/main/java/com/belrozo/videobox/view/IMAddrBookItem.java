/*
 * Holds a snapshot of one contact for the chat lists. fromZoomBuddy() copies the buddy's identity,
 * status, signature, phone number, local picture path and robot command data into plain fields,
 * and the getters then serve those fields without going back to the buddy.
 * getAvatarParamsBuilder() turns the picture path and name into avatar parameters, and getView()
 * binds the item onto a reusable row view.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact as the chat screens show it, copied from the chat engine's buddy.
 */
public class IMAddrBookItem {
    @Nullable
    private String jid;
    @Nullable
    private String screenName;
    private int accountStatus;
    @Nullable
    private String signature;
    @Nullable
    private String phoneNumber;
    @Nullable
    private String picturePath;
    @Nullable
    private String robotCmdPrefix;
    /**
     * Starts as an empty list for items made with the plain constructor; fromZoomBuddy overwrites
     * it with whatever list the buddy returns.
     */
    @NonNull
    private List<IMProtos.RobotCommand> robotCommands = new ArrayList<>();

    @Nullable
    public static IMAddrBookItem fromZoomBuddy(@Nullable ZoomBuddy buddy) {
        // A null buddy gives a null item rather than an empty one, so callers must check the
        // result.
        if (buddy == null) {
            return null;
        }
        IMAddrBookItem item = new IMAddrBookItem();
        item.jid = buddy.getJid();
        item.screenName = buddy.getScreenName();
        item.accountStatus = buddy.getAccountStatus();
        item.signature = buddy.getSignature();
        item.phoneNumber = buddy.getPhoneNumber();
        item.picturePath = buddy.getLocalPicturePath();
        item.robotCmdPrefix = buddy.getRobotCmdPrefix();
        item.robotCommands = buddy.getRobotCommands();
        return item;
    }

    @Nullable
    public String getJid() {
        return jid;
    }

    public void setJid(@Nullable String jid) {
        this.jid = jid;
    }

    @Nullable
    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(@Nullable String screenName) {
        this.screenName = screenName;
    }

    /**
     * 0 is an active account.
     */
    public int getAccountStatus() {
        return accountStatus;
    }

    @Nullable
    public String getSignature() {
        return signature;
    }

    @Nullable
    public String getBuddyPhoneNumber() {
        return phoneNumber;
    }

    @NonNull
    public List<IMProtos.RobotCommand> getRobotCommands() {
        return robotCommands;
    }

    @Nullable
    public String getRobotCmdPrefix() {
        return robotCmdPrefix;
    }

    /**
     * Each call builds fresh parameters from the stored picture path and screen name, either of
     * which may be null.
     */
    @NonNull
    public AvatarView.AvatarParams getAvatarParamsBuilder() {
        return new AvatarView.AvatarParams().setPath(picturePath, screenName);
    }

    /**
     * This contact's row, reusing convertView when it is one; the two flags ask for a presence
     * mark and a check box, which this row does not have.
     */
    @NonNull
    public IMAddrBookItemView getView(@NonNull Context context, @Nullable View convertView,
            boolean showPresence, boolean showCheck) {
        // A null convertView, or one of another view type, is not reused, and a new row is made
        // instead. Either way the row is rebound to this item, so a recycled row drops the
        // previous contact's data.
        IMAddrBookItemView view = convertView instanceof IMAddrBookItemView
                ? (IMAddrBookItemView) convertView : new IMAddrBookItemView(context);
        view.setAddrBookItem(this);
        return view;
    }
}
