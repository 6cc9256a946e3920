/*
 * Lists CustomDCInfo entries as check rows, taking each row's name and check state directly from
 * the entry.
 */
package com.belrozo.videobox.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.CustomDCInfo;

/**
 * The region rule types, the chosen one checked.
 */
public class SelectTypeAdapter extends CheckRowAdapter<CustomDCInfo> {

    public SelectTypeAdapter(boolean screenReader) {
        super(screenReader);
    }

    @Nullable
    @Override
    protected String getName(@NonNull CustomDCInfo item) {
        return item.getName();
    }

    @Override
    protected boolean isSelected(@NonNull CustomDCInfo item) {
        // The check mark follows the entry's own flag. The adapter keeps no selection of its own,
        // so a change shows only after the entries change and the adapter is notified.
        return item.isSelect();
    }
}
