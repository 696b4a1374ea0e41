// Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseReference: writes
// go to the in-process tree of FirebaseDatabase at once and return completed Tasks.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(List<String> path) {
        super(path);
    }

    /** path may hold several keys: "a/b/c". */
    public DatabaseReference child(String childPath) {
        return new DatabaseReference(FirebaseDatabase.join(path, childPath));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    /** Beans are stored through their getters and public fields; null removes the node. */
    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap(path, BeanMapper.toTree(value)));
    }

    /** Each key is a path below this node ("a/b/c"); all values are written together. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            values.put(FirebaseDatabase.join(path, e.getKey()), BeanMapper.toTree(e.getValue()));
        }
        return write(values);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    private static Task<Void> write(Map<List<String>, Object> values) {
        FirebaseDatabase.write(values);
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return FirebaseDatabase.pathString(path);
    }
}
