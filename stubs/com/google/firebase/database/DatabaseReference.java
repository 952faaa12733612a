// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served by Maven):
// DatabaseReference, a path into the in-memory tree of the FirebaseDatabase stand-in. Writes apply at once
// and return completed tasks (real play-services-tasks Tasks).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.split(pathString, new ArrayList<>(path)));
    }

    /** The value is stored as plain data: a POJO becomes a Map of its fields. */
    public Task<Void> setValue(Object value) {
        database.set(path, DataSnapshot.toPlain(value));
        return Tasks.forResult(null);
    }

    /** Each key (a child path) is set to its value; other children stay. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }
}
