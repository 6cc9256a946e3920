/*
 * Orders groups by name using a Collator for the given locale, created once and reused, so names
 * sort in that language's order rather than by character code.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Groups by name in the locale's order.
 */
public class GroupNameComparator implements Comparator<MMZoomGroup> {
    @NonNull
    private final Collator collator;

    public GroupNameComparator(@NonNull Locale locale) {
        collator = Collator.getInstance(locale);
    }

    @Override
    public int compare(MMZoomGroup a, MMZoomGroup b) {
        return collator.compare(ZmStringUtils.safeString(a.getGroupName()), ZmStringUtils.safeString(b.getGroupName()));
    }
}
