/*
 * Holds an immutable copy of a group's id and name, taken once from the engine's group, so list
 * sorting such as GroupNameComparator reads plain fields. A later rename in the engine shows only
 * in a newly made instance.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomGroup;

/**
 * A group (channel) as the chat screens list it, copied from the chat engine's group.
 */
public class MMZoomGroup {
    @NonNull
    private final String groupId;
    @Nullable
    private final String groupName;

    private MMZoomGroup(@NonNull String groupId, @Nullable String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @NonNull
    public static MMZoomGroup initWithZoomGroup(@NonNull ZoomGroup group) {
        // Only the id and name are copied. The id is marked non-null here, so the engine group
        // must return one.
        return new MMZoomGroup(group.getGroupID(), group.getGroupName());
    }

    @Nullable
    public String getGroupName() {
        return groupName;
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }
}
