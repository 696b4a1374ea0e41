// Stand-in for Firebase Realtime Database's com.google.firebase.database.FirebaseDatabase: one
// in-process JSON-like tree per process (no server); listeners are called on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object LOCK = new Object();

    /** Child keys in Firebase order: 32-bit integer keys first, numerically, then the others. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    /**
     * The tree: null, or a TreeMap of String to node, or a String, Long, Double or Boolean.
     * Writes copy the maps along the written path, so a node once read never changes.
     */
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        Object last;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long v = Long.parseLong(key);
        return v == (int) v ? (int) v : null;
    }

    /** Splits "a/b/c" (leading, trailing or doubled slashes ignored) onto base. */
    static List<String> join(List<String> base, String path) {
        // Keys are not checked here, whereas Firebase throws DatabaseException for path keys
        // holding '.', '#', '$', '[' or ']'.
        List<String> out = new ArrayList<>(base);
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    static Object read(List<String> path) {
        synchronized (LOCK) {
            Object node = root;
            for (String key : path) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            return node;
        }
    }

    /** Writes every value (already converted to tree form, null removes) and notifies once. */
    static void write(Map<List<String>, Object> values) {
        synchronized (LOCK) {
            // Entries are applied one by one, so an update naming both a path and one of its
            // ancestors lets the later entry win, whereas Firebase rejects such an update with
            // DatabaseException.
            for (Map.Entry<List<String>, Object> e : values.entrySet()) {
                root = put(root, e.getKey(), 0, e.getValue());
            }
            for (Registration r : registrations) {
                Object now = r.query.compute();
                if (!Objects.equals(now, r.last)) {
                    r.last = now;
                    deliver(r, now);
                }
            }
        }
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> old = (Map<String, Object>) node;
            map.putAll(old);
        }
        String key = path.get(i);
        Object child = put(map.get(key), path, i + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    /**
     * Nothing here ever calls onCancelled, since reads are never denied, whereas Firebase calls it
     * when, for example, security rules refuse the read.
     */
    static void listen(Query query, ValueEventListener listener, boolean once) {
        synchronized (LOCK) {
            Registration r = new Registration(query, listener);
            r.last = query.compute();
            if (!once) registrations.add(r);
            Object value = r.last;
            post(() -> {
                boolean live;
                synchronized (LOCK) {
                    live = once || registrations.contains(r);
                }
                if (live) listener.onDataChange(new DataSnapshot(query.getRef(), value));
            });
        }
    }

    static void unlisten(Query query, ValueEventListener listener) {
        synchronized (LOCK) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration r = it.next();
                if (r.listener == listener && r.query.spec().equals(query.spec())) it.remove();
            }
        }
    }

    private static void deliver(Registration r, Object value) {
        post(() -> {
            boolean live;
            synchronized (LOCK) {
                live = registrations.contains(r);
            }
            if (live) r.listener.onDataChange(new DataSnapshot(r.query.getRef(), value));
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static String pathString(List<String> path) {
        return "/" + String.join("/", path);
    }
}
