package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for a signed-in Firebase account (sign-in service, not rebuilt): the account's fields
 * as FirebaseAuth's stand-in sets them.
 */
public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final Uri photoUrl;
    private final boolean emailVerified;

    FirebaseUser(String uid, String displayName, Uri photoUrl, boolean emailVerified) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }
}
