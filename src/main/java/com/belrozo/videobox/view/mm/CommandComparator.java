/*
 * Sorts slash-command entries with one locale Collator on two keys. The robot prefix decides
 * first, and only entries with equal prefixes are compared by their command text.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Robot commands by prefix, then by command, in the locale's order; one robot's commands stay
 * together.
 */
public class CommandComparator implements Comparator<SlashCommandPopup.CommandItem> {
    @NonNull
    private final Collator collator;

    public CommandComparator(@NonNull Locale locale) {
        collator = Collator.getInstance(locale);
    }

    @Override
    public int compare(SlashCommandPopup.CommandItem a, SlashCommandPopup.CommandItem b) {
        int result = collator.compare(ZmStringUtils.safeString(a.getPrefix()), ZmStringUtils.safeString(b.getPrefix()));
        // Example: the prefixes "a" and "b" settle the order alone, while two entries with the
        // prefix "a" fall through to their commands.
        if (result != 0) {
            return result;
        }
        return collator.compare(command(a), command(b));
    }

    @NonNull
    private static String command(@NonNull SlashCommandPopup.CommandItem item) {
        // An item without a command object compares as an empty command, so it sorts before that
        // robot's named commands.
        return item.getCommand2() == null ? "" : item.getCommand2().getCommand();
    }
}
