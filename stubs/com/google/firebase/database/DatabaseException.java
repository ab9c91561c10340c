package com.google.firebase.database;

/** Stand-in (see FirebaseDatabase): the exception form of a DatabaseError. */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
