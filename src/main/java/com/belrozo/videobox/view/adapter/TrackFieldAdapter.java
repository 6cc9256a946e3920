/*
 * Lists the TrackValueItem values of a tracking field as check rows, reading each row's label and
 * check state from the item itself.
 */
package com.belrozo.videobox.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.dataitem.TrackValueItem;

/**
 * The predefined values of a tracking field, the selected one checked.
 */
public class TrackFieldAdapter extends CheckRowAdapter<TrackValueItem> {

    public TrackFieldAdapter(boolean screenReader) {
        super(screenReader);
    }

    @Nullable
    @Override
    protected String getName(@NonNull TrackValueItem item) {
        return item.getmTrackValue();
    }

    @Override
    protected boolean isSelected(@NonNull TrackValueItem item) {
        // The check mark follows the item's own flag. The adapter holds no selection, so the
        // caller updates the items and then notifies the adapter.
        return item.ismSelect();
    }
}
