/*
 * Stand-in for a chat session of the native chat engine: a group's id or a contact's jid.
 */
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;

public class ZoomChatSession {
    @NonNull
    private final String sessionId;
    private final boolean group;
    /** When the last message was sent or received, in milliseconds. */
    public long lastMessageTime;

    ZoomChatSession(@NonNull String sessionId, boolean group) {
        this.sessionId = sessionId;
        this.group = group;
    }

    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    public boolean isGroup() {
        return group;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }
}
