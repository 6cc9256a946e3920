/*
 * Orders contacts by screen name using a Collator for the given locale, so accents and case sort
 * the way that language expects rather than by character code.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.IMAddrBookItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Contacts by screen name in the locale's order.
 */
public class BuddyNameComparator implements Comparator<IMAddrBookItem> {
    @NonNull
    private final Collator collator;

    public BuddyNameComparator(@NonNull Locale locale) {
        // One Collator is made per comparator and reused for every comparison.
        collator = Collator.getInstance(locale);
    }

    @Override
    public int compare(IMAddrBookItem a, IMAddrBookItem b) {
        return collator.compare(ZmStringUtils.safeString(a.getScreenName()), ZmStringUtils.safeString(b.getScreenName()));
    }
}
