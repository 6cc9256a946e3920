/*
 * Stand-in for the native meeting engine's conference settings: plain flags that a test or the
 * example sets.
 */
package com.belrozo.videobox.confapp;

public class CmmConfContext {
    public boolean webinar;
    public boolean chatOff;
    public boolean privateChatOff;
    public boolean meetingSupportSilentMode;
    public boolean meetingSupportCameraControl;
    public boolean bindTelephoneUserEnable;
    public boolean unbindTelephoneUserEnable;
    public boolean canActAsCCEditor;
    public boolean authLocalRecordDisabled;
    public boolean localRecordDisabled;
    public boolean recordDisabled;
    public boolean supportPutUserinWaitingListUponEntryFeature;
    public boolean regionSettingLocked;
    public boolean allowParticipantRename = true;
    public boolean telephonyOff;
    public boolean attendeeFeccDisabled;
    public boolean feccDisabledByHost;
    public boolean closedCaptionOn;
    /** The emoji reactions, and the yes/no/slower/faster feedback, are on by default. */
    public boolean emojiReactionEnabled = true;
    public boolean feedbackReactionEnabled = true;

    public boolean isWebinar() {
        return webinar;
    }

    public boolean isChatOff() {
        return chatOff;
    }

    public boolean isPrivateChatOFF() {
        return privateChatOff;
    }

    public boolean isMeetingSupportSilentMode() {
        return meetingSupportSilentMode;
    }

    public boolean isMeetingSupportCameraControl() {
        return meetingSupportCameraControl;
    }

    public boolean isBindTelephoneUserEnable() {
        return bindTelephoneUserEnable;
    }

    public boolean isUnbindTelephoneUserEnable() {
        return unbindTelephoneUserEnable;
    }

    public boolean canActAsCCEditor() {
        return canActAsCCEditor;
    }

    public boolean isAuthLocalRecordDisabled() {
        return authLocalRecordDisabled;
    }

    public boolean isLocalRecordDisabled() {
        return localRecordDisabled;
    }

    public boolean isRecordDisabled() {
        return recordDisabled;
    }

    public boolean supportPutUserinWaitingListUponEntryFeature() {
        return supportPutUserinWaitingListUponEntryFeature;
    }

    public boolean isEmojiReactionEnabled() {
        return emojiReactionEnabled;
    }

    public boolean isFeedbackReactionEnabled() {
        return feedbackReactionEnabled;
    }

    /** Whether the meeting's approved or denied regions are locked by an admin. */
    public boolean isRegionSettingLocked() {
        return regionSettingLocked;
    }

    public boolean isAllowParticipantRename() {
        return allowParticipantRename;
    }

    public boolean isTelephonyOff() {
        return telephonyOff;
    }

    public boolean isAttendeeFeccDisabled() {
        return attendeeFeccDisabled;
    }

    public boolean isFeccDisabledByHost() {
        return feccDisabledByHost;
    }

    public boolean isClosedCaptionOn() {
        return closedCaptionOn;
    }

    /** Set when the host confirms that phone participants agreed to have their hand raised. */
    public boolean handRaiseConsent;

    public boolean hasHandRaiseConsent() {
        return handRaiseConsent;
    }
}
