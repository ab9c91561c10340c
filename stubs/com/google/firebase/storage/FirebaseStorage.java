package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage, whose servers can't be had here: the stored files live in a
 * folder under the JVM's temp folder, at their reference's path.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
    }
}
