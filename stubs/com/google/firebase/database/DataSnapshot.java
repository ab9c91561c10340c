package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (see FirebaseDatabase): an unchanging copy of one location's data. Children come in
 * the order of the query that read them, else in key order.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    /** String, Long, Double, Boolean or a Map of these; null where there is no data. */
    public Object getValue() {
        return value;
    }

    /** Maps the data onto a String or a bean; keys the bean lacks are ignored. */
    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.MAPPER.convertValue(value, valueType);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.node(value, path));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }
}
