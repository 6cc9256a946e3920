package com.belrozo.videobox.ptapp.dataitem;

import androidx.annotation.Nullable;

/**
 * One predefined value of a tracking field and whether it is the selected one.
 */
public class TrackValueItem {
    @Nullable
    private String trackValue;
    private boolean select;

    @Nullable
    public String getmTrackValue() {
        return trackValue;
    }

    public void setmTrackValue(@Nullable String trackValue) {
        this.trackValue = trackValue;
    }

    public boolean ismSelect() {
        return select;
    }

    public void setmSelect(boolean select) {
        this.select = select;
    }
}
