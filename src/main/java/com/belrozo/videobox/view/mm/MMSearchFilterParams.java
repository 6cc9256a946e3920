/*
 * Carries the filter choices of a chat search as one Serializable value, so the whole set can
 * travel in an Intent or Bundle between screens. It has only plain fields with getters and setters
 * and no checks, so any value a caller sets is kept as given.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * The chat-search filters that MMSearchFilterFragment edits. The defaults are the ones its reset
 * sets: all file types (1), all chats, anyone, anytime (0) with no bounds, not only @me.
 */
public class MMSearchFilterParams implements Serializable {
    /**
     * A fixed version id lets stored or passed instances still deserialize after the class is
     * recompiled, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int fileType = 1;
    /**
     * These defaults are marker strings, not real ids. The sender marker is the same string as
     * ANYONE_JID in SentBySelectFragment, so the picker opens with its anyone row checked for a
     * fresh filter.
     */
    @Nullable
    private String searchInSelectedSessionId = "filter_selected_type_all_session_id";
    @Nullable
    private String sentBySelectedJid = "search_member_selected_type_anyone_jid";
    private int whenType;
    /**
     * The times are kept as the caller sets them; this class enforces no unit and no
     * start-before-end order.
     */
    private long startTime;
    private long endTime;
    private boolean atMeOnly;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Nullable
    public String getSearchInSelectedSessionId() {
        return searchInSelectedSessionId;
    }

    public void setSearchInSelectedSessionId(@Nullable String searchInSelectedSessionId) {
        this.searchInSelectedSessionId = searchInSelectedSessionId;
    }

    @Nullable
    public String getSentBySelectedJid() {
        return sentBySelectedJid;
    }

    public void setSentBySelectedJid(@Nullable String sentBySelectedJid) {
        this.sentBySelectedJid = sentBySelectedJid;
    }

    public int getWhenType() {
        return whenType;
    }

    public void setWhenType(int whenType) {
        this.whenType = whenType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isAtMeOnly() {
        return atMeOnly;
    }

    public void setAtMeOnly(boolean atMeOnly) {
        this.atMeOnly = atMeOnly;
    }
}
