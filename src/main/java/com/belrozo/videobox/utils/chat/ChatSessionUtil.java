package com.belrozo.videobox.utils.chat;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Helpers around chat sessions.
 */
public final class ChatSessionUtil {

    /**
     * Which chats SessionSelectFragment lists.
     */
    public static class SessionSelectOption implements Serializable {
        private static final long serialVersionUID = 1L;

        public boolean includeGroups = true;
        public boolean includeBuddies = true;
    }

    /**
     * The option of the search filters' pickers: groups and one-to-one chats.
     */
    @NonNull
    public static SessionSelectOption getSessionSelectOption() {
        return new SessionSelectOption();
    }
}
