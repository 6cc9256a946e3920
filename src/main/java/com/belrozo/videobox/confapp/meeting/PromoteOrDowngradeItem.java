package com.belrozo.videobox.confapp.meeting;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;

/**
 * A webinar participant whose role is to change.
 */
public class PromoteOrDowngradeItem {
    public final long userId;
    public final int type;

    private PromoteOrDowngradeItem(long userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    /**
     * Null when the meeting has no such user.
     */
    @Nullable
    public static PromoteOrDowngradeItem getPromoteAttendeeItem(long userId, int type) {
        if (ConfMgr.getInstance().getUserById(userId) == null) {
            return null;
        }
        return new PromoteOrDowngradeItem(userId, type);
    }
}
