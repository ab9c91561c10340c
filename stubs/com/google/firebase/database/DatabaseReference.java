package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/** Stand-in (see FirebaseDatabase): one location of the tree, read and written. */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null, 0);
    }

    /** The path may hold several keys, split by "/"; no key may hold ".", "#", "$", "[" or "]". */
    public DatabaseReference child(String path) {
        if (path.matches(".*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid database path: " + path);
        }
        return new DatabaseReference(this.path + "/" + path);
    }

    /** A new child with a unique key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.getInstance().pushKey());
    }

    /** The last key of the path; null at the root. */
    public String getKey() {
        List<String> keys = split(path);
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    /** Stores a String, number, Boolean, Map or bean (as its getter properties); null removes. */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.getInstance().write(path, value);
        return Tasks.forResult(null);
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
