/*
 * Builds an immutable list entry for a chat session. create() resolves the session id through the
 * messenger, either as a group or as a contact, takes the title from whichever it finds, and
 * records the session's last message time, which RecentGroupComparator sorts by. Sessions the
 * messenger cannot resolve give no item, so callers must skip nulls.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * A chat session as a session list shows it: its title and when it last had a message.
 */
public class ChatSessionItem {
    @NonNull
    private final String sessionId;
    @Nullable
    private final String title;
    private final long lastMessageTime;

    private ChatSessionItem(@NonNull String sessionId, @Nullable String title, long lastMessageTime) {
        this.sessionId = sessionId;
        this.title = title;
        this.lastMessageTime = lastMessageTime;
    }

    /**
     * Titled by the group's display name or the contact's name; null when the messenger knows
     * neither.
     */
    @Nullable
    public static ChatSessionItem create(@NonNull ZoomChatSession session, @NonNull ZoomMessenger messenger,
            @NonNull Context context) {
        String title;
        if (session.isGroup()) {
            // For a group chat, the session id is looked up as the group id.
            ZoomGroup group = messenger.getGroupById(session.getSessionId());
            if (group == null) {
                return null;
            }
            title = group.getGroupDisplayName(context);
        } else {
            // For a one-to-one chat, the same session id is looked up as the contact's jid.
            ZoomBuddy buddy = messenger.getBuddyWithJID(session.getSessionId());
            if (buddy == null) {
                return null;
            }
            // The title may still be null if the contact has no screen name.
            title = buddy.getScreenName();
        }
        return new ChatSessionItem(session.getSessionId(), title, session.getLastMessageTime());
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Package-private; the session comparators in this package read it.
     */
    long getLastMessageTime() {
        return lastMessageTime;
    }
}
