/*
 * Stand-in for the native chat engine's phone address book helper: the user's verified number.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;

public class ABContactsHelper {
    @NonNull
    private final String verifiedPhoneNumber;

    ABContactsHelper(@NonNull String verifiedPhoneNumber) {
        this.verifiedPhoneNumber = verifiedPhoneNumber;
    }

    @NonNull
    public String getVerifiedPhoneNumber() {
        return verifiedPhoneNumber;
    }
}
