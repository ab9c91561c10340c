package com.google.firebase.database;

/**
 * Stand-in (see FirebaseDatabase): gets a query's children one event at a time. The String is
 * the previous sibling's key, null for the first child.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
