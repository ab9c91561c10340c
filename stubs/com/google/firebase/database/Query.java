package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (see FirebaseDatabase): a location with the order, filter and limit that select its
 * children. Children with no value under orderByChild come first, then false, true, numbers
 * ascending, strings, maps; ties go by key.
 */
public class Query {
    final String path;
    private final String orderBy;
    private final String equalTo;
    /** The first this many children when positive, the last -limit when negative; 0 keeps all. */
    private final int limit;

    Query(String path, String orderBy, String equalTo, int limit) {
        this.path = String.join("/", DatabaseReference.split(path));
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, equalTo, limit);
    }

    /** Keeps the children whose ordering value (the key without orderByChild) is this string. */
    public Query equalTo(String value) {
        return new Query(path, orderBy, value, limit);
    }

    /**
     * Neither limit method checks its argument here, so limitToFirst(0) keeps every child and a
     * negative limit flips to the other end. The real Query throws IllegalArgumentException for a
     * limit below one, or when a limit is already set.
     */
    public Query limitToFirst(int limit) {
        return new Query(path, orderBy, equalTo, limit);
    }

    public Query limitToLast(int limit) {
        return new Query(path, orderBy, equalTo, -limit);
    }

    /** Everything is local already. */
    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, false);
        return listener;
    }

    /** Gets the current data once, then the listener is dropped. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                removeEventListener(this);
                listener.onDataChange(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                removeEventListener(this);
                listener.onCancelled(error);
            }
        });
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(listener, true);
    }

    /** What a value listener gets: the location itself, or the selected children in order. */
    DataSnapshot snapshot(Object root) {
        Object node = FirebaseDatabase.node(root, path);
        if (orderBy == null && equalTo == null && limit == 0) {
            return new DataSnapshot(getRef(), node);
        }
        Map<String, Object> children = children(node);
        return new DataSnapshot(getRef(), children.isEmpty() ? null : children);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> children(Object node) {
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        if (node instanceof Map) {
            entries.addAll(((Map<String, Object>) node).entrySet());
        }
        if (equalTo != null) {
            entries.removeIf(entry -> !equalTo.equals(orderValue(entry)));
        }
        if (orderBy != null) {
            entries.sort((a, b) -> {
                int order = compareValues(orderValue(a), orderValue(b));
                return order != 0 ? order : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
            });
        }
        Map<String, Object> children = new LinkedHashMap<>();
        int from = limit < 0 ? Math.max(0, entries.size() + limit) : 0;
        for (Map.Entry<String, Object> entry : entries.subList(from, entries.size())) {
            if (limit > 0 && children.size() == limit) {
                break;
            }
            children.put(entry.getKey(), entry.getValue());
        }
        return children;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return orderBy == null ? child.getKey() : FirebaseDatabase.node(child.getValue(), orderBy);
    }

    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        return value instanceof String ? 4 : 5;
    }
}
