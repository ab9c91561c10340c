/*
 * Keeps the whole database as one in-memory tree shared by every reference in the process. Nothing
 * is saved to disk or synced with a server, and no read is ever refused, so listeners never get
 * onCancelled.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database, whose servers can't be had here: one JSON tree
 * held in this process. Writes replace the changed branch with new maps, so a snapshot never
 * changes. Beans become maps of their getter properties through Jackson; numbers are stored as
 * Long or Double. Listeners get the current data after they are added and again after every write
 * that changes it, always posted to the main thread.
 */
public class FirebaseDatabase {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Keys that are 32-bit integers come first, by value; the rest follow as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    private long lastPush;
    private final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Empties the tree and drops every listener, for a test's own call. */
    public void reset() {
        root = null;
        registrations.clear();
    }

    void write(String path, Object value) {
        root = with(root, DatabaseReference.split(path), 0, clean(MAPPER.convertValue(value, Object.class)));
        post();
    }

    void listen(Query query, Object listener, boolean children) {
        registrations.add(new Registration(query, listener, children));
        post();
    }

    void unlisten(Object listener, boolean children) {
        registrations.removeIf(r -> r.listener == listener && r.children == children);
    }

    /** Twelve characters of the time in microseconds, made unique and increasing. */
    String pushKey() {
        // Keys pushed here are twelve characters built from the time alone. Real push IDs are
        // twenty characters: eight from the time and twelve random ones.
        long n = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
        lastPush = n;
        char[] key = new char[12];
        for (int i = key.length - 1; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (n % 64));
            n /= 64;
        }
        return new String(key);
    }

    static Object node(Object node, String path) {
        for (String key : DatabaseReference.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private void post() {
        new Handler(Looper.getMainLooper()).post(this::dispatch);
    }

    private void dispatch() {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registrations.contains(registration)) {
                registration.deliver(root);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> keys, int index, Object value) {
        if (index == keys.size()) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        String key = keys.get(index);
        Object child = with(copy.get(key), keys, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static Object clean(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = clean(entry.getValue());
                if (child != null) {
                    copy.put(String.valueOf(entry.getKey()), child);
                }
            }
            return copy.isEmpty() ? null : copy;
        }
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        return value instanceof Number ? (Object) ((Number) value).longValue() : value;
    }

    private static Integer asInt(String key) {
        try {
            int n = Integer.parseInt(key);
            return String.valueOf(n).equals(key) ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static class Registration {
        final Query query;
        final Object listener;
        final boolean children;
        private boolean delivered;
        private Object last;

        Registration(Query query, Object listener, boolean children) {
            this.query = query;
            this.listener = listener;
            this.children = children;
        }

        void deliver(Object root) {
            if (!children) {
                DataSnapshot snapshot = query.snapshot(root);
                if (!delivered || !Objects.equals(last, snapshot.getValue())) {
                    delivered = true;
                    last = snapshot.getValue();
                    ((ValueEventListener) listener).onDataChange(snapshot);
                }
                return;
            }
            Map<String, Object> now = query.children(FirebaseDatabase.node(root, query.path));
            @SuppressWarnings("unchecked")
            Map<String, Object> before = delivered ? (Map<String, Object>) last : Collections.emptyMap();
            delivered = true;
            last = now;
            ChildEventListener events = (ChildEventListener) listener;
            DatabaseReference ref = query.getRef();
            // The listener's own list: the earlier children, changed step by step into the new.
            List<String> shown = new ArrayList<>(before.keySet());
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    shown.remove(entry.getKey());
                    events.onChildRemoved(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : now.entrySet()) {
                String key = entry.getKey();
                DataSnapshot snapshot = new DataSnapshot(ref.child(key), entry.getValue());
                int index = previous == null ? 0 : shown.indexOf(previous) + 1;
                if (!shown.contains(key)) {
                    shown.add(index, key);
                    events.onChildAdded(snapshot, previous);
                } else {
                    if (!Objects.equals(before.get(key), entry.getValue())) {
                        events.onChildChanged(snapshot, previous);
                    }
                    if (shown.indexOf(key) != index) {
                        shown.remove(key);
                        shown.add(index, key);
                        events.onChildMoved(snapshot, previous);
                    }
                }
                previous = key;
            }
        }
    }
}
