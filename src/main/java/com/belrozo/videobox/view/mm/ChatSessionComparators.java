/*
 * Holds comparators for ordering chat sessions in a list.
 */
package com.belrozo.videobox.view.mm;

import java.util.Comparator;

public final class ChatSessionComparators {

    /**
     * Most recent message first.
     */
    public static class RecentGroupComparator implements Comparator<ChatSessionItem> {
        @Override
        public int compare(ChatSessionItem a, ChatSessionItem b) {
            // Passing b before a reverses the order, putting newest first; Long.compare cannot
            // overflow the way a subtraction of times could.
            return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
        }
    }
}
