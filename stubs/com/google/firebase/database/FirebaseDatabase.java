// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served by Maven):
// FirebaseDatabase. The data lives in memory, in one tree of Maps (lost when the process ends); value
// listeners are answered from it on the main looper, once when added and again after each write that
// touches their node.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new HashMap<>();
    private final List<Object[]> listeners = new ArrayList<>(); // {List<String> path, ValueEventListener}

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path, new ArrayList<>()));
    }

    static List<String> split(String path, List<String> into) {
        for (String part : path.split("/")) {
            if (!part.isEmpty()) into.add(part);
        }
        return into;
    }

    @SuppressWarnings("unchecked")
    Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    /** Writes (or, for null, removes) the value at path, then tells the listeners whose node it touches. */
    @SuppressWarnings("unchecked")
    void set(List<String> path, Object value) {
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = node.get(key);
            if (!(child instanceof Map)) {
                if (value == null) return;
                child = new HashMap<String, Object>();
                node.put(key, child);
            }
            node = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        if (value == null) node.remove(last); else node.put(last, value);
        for (Object[] registration : new ArrayList<>(listeners)) {
            List<String> listenerPath = (List<String>) registration[0];
            int common = Math.min(listenerPath.size(), path.size());
            if (listenerPath.subList(0, common).equals(path.subList(0, common))) {
                deliver(listenerPath, (ValueEventListener) registration[1]);
            }
        }
    }

    void addListener(List<String> path, ValueEventListener listener, boolean keep) {
        if (keep) listeners.add(new Object[]{path, listener});
        deliver(path, listener);
    }

    void removeListener(ValueEventListener listener) {
        listeners.removeIf(registration -> registration[1] == listener);
    }

    private void deliver(List<String> path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(DataSnapshot.copy(get(path)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
