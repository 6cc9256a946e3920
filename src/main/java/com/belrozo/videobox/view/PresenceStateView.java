package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import us.zoom.videomeetings.R;

/**
 * A contact's presence mark: online while the account is active, else offline.
 */
public class PresenceStateView extends AppCompatImageView {
    private boolean online;

    public PresenceStateView(@NonNull Context context) {
        this(context, null);
    }

    public PresenceStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the state of item (null: offline); refresh() shows it.
     */
    public void setState(@Nullable IMAddrBookItem item) {
        online = item != null && item.getAccountStatus() == 0;
    }

    public void refresh() {
        setImageResource(online ? R.drawable.zm_presence_online : R.drawable.zm_presence_offline);
    }
}
