package com.google.firebase.storage;

/** Stand-in (see FirebaseStorage): holds the result type of an upload. */
public class UploadTask {

    /** A finished upload; the app reads nothing from it. */
    public static class TaskSnapshot {
    }
}
