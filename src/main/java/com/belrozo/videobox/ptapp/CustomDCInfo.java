package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;

/**
 * A named choice of a selection list and whether it is chosen.
 */
public class CustomDCInfo {
    @NonNull
    private final String name;
    private boolean select;

    /**
     * The id names the choice to the server; the region screen passes "" and never reads it back.
     */
    public CustomDCInfo(@NonNull String id, @NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
