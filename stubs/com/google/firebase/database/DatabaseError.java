package com.google.firebase.database;

/**
 * Stand-in (see FirebaseDatabase): a failed read. The local tree never refuses a read, so none is
 * made; listeners and FirebaseUI only need the type.
 */
public class DatabaseError {

    private DatabaseError() {
    }

    public String getMessage() {
        return "The database refused the read";
    }

    public DatabaseException toException() {
        return new DatabaseException(getMessage());
    }
}
