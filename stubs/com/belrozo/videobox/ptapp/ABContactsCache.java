/*
 * Stand-in for the native chat engine's phone address book cache: it only tracks whether the
 * contacts were loaded.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;

public class ABContactsCache {
    private static final ABContactsCache instance = new ABContactsCache();

    private boolean cached;

    @NonNull
    public static ABContactsCache getInstance() {
        return instance;
    }

    public boolean isCached() {
        return cached;
    }

    public void reloadAllContacts() {
        cached = true;
    }
}
