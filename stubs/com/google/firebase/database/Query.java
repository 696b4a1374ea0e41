// Stand-in for Firebase Realtime Database's com.google.firebase.database.Query, answered from the
// in-process tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private String orderBy;
    private Object start, end;
    private boolean hasStart, hasEnd;
    private int limitLast = -1;

    Query(List<String> path) {
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(path);
        q.orderBy = orderBy;
        q.start = start;
        q.end = end;
        q.hasStart = hasStart;
        q.hasEnd = hasEnd;
        q.limitLast = limitLast;
        return q;
    }

    public Query orderByChild(String childPath) {
        Query q = copy();
        q.orderBy = childPath;
        return q;
    }

    public Query startAt(double value) {
        Query q = copy();
        q.start = value;
        q.hasStart = true;
        return q;
    }

    public Query endAt(double value) {
        Query q = copy();
        q.end = value;
        q.hasEnd = true;
        return q;
    }

    public Query equalTo(String value) {
        Query q = copy();
        q.start = q.end = value;
        q.hasStart = q.hasEnd = true;
        return q;
    }

    public Query limitToLast(int limit) {
        // The limit is not checked, so 0 yields no children and a negative value drops the limit,
        // whereas Firebase throws IllegalArgumentException for any limit below 1.
        Query q = copy();
        q.limitLast = limit;
        return q;
    }

    /** Called now with the current data (posted on the main looper) and again on each change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(this, listener);
    }

    /** The tree lives in this process, so it is always in sync: nothing to keep. */
    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    String spec() {
        return FirebaseDatabase.pathString(path) + "|" + orderBy + "|" + hasStart + start + "|"
                + hasEnd + end + "|" + limitLast;
    }

    /** The data this query sees now: the node, or its matching children in query order. */
    Object compute() {
        Object node = FirebaseDatabase.read(path);
        if (orderBy == null && !hasStart && !hasEnd && limitLast < 0) return node;
        if (!(node instanceof Map)) return null;
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) node;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(map.entrySet());
        entries.removeIf(e -> hasStart && compare(sortValue(e), start) < 0
                || hasEnd && compare(sortValue(e), end) > 0);
        entries.sort((a, b) -> {
            int c = compare(sortValue(a), sortValue(b));
            return c != 0 ? c : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
        });
        if (limitLast >= 0 && entries.size() > limitLast) {
            entries = entries.subList(entries.size() - limitLast, entries.size());
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) out.put(e.getKey(), e.getValue());
        return out.isEmpty() ? null : out;
    }

    private Object sortValue(Map.Entry<String, Object> entry) {
        // With no orderByChild, children sort and filter by key here, whereas Firebase uses
        // priority order in that case, and this stub stores no priorities.
        if (orderBy == null) return entry.getKey();
        Object v = entry.getValue();
        for (String key : FirebaseDatabase.join(new ArrayList<>(), orderBy)) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(key) : null;
        }
        return v;
    }

    /** Firebase value order: null, false, true, numbers, strings, then objects. */
    private static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
