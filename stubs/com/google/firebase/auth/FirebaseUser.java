package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for a signed-in Firebase account (sign-in service, not rebuilt): the account's fields
 * as FirebaseAuth's stand-in sets them.
 */
public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final boolean emailVerified;

    FirebaseUser(String uid, String displayName, boolean emailVerified) {
        this.uid = uid;
        this.displayName = displayName;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The local accounts have no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }
}
