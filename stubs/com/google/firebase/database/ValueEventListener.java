package com.google.firebase.database;

/** Stand-in (see FirebaseDatabase): gets a location's whole data, then again on every change. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
