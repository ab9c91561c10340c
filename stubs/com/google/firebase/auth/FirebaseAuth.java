package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for Firebase sign-in (a sign-in service, not rebuilt). One local account is signed in
 * from the start: a fixed uid, no display name, no photo, e-mail verified. signIn lets a test's
 * own call sign in another account.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser = new FirebaseUser("localUser0001", null, null, true);

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signIn(String uid, String displayName, Uri photoUrl, boolean emailVerified) {
        currentUser = new FirebaseUser(uid, displayName, photoUrl, emailVerified);
    }
}
