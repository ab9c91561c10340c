package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase app object: the local stand-ins in stubs/ need no set-up, so
 * initialisation only hands back the one app.
 */
public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return DEFAULT;
    }
}
