/*
 * Stand-in for a contact group of the native chat engine.
 */
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ZoomBuddyGroup {
    @NonNull
    private final List<ZoomBuddy> buddies;

    ZoomBuddyGroup(@NonNull List<ZoomBuddy> buddies) {
        this.buddies = buddies;
    }

    public int getBuddyCount() {
        return buddies.size();
    }

    @Nullable
    public ZoomBuddy getBuddyAt(int index) {
        return index >= 0 && index < buddies.size() ? buddies.get(index) : null;
    }
}
