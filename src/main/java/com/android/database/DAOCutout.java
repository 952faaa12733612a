/*
 * Writes CutoutInfo records into a Firebase Realtime Database node named after the CutoutInfo
 * class, with each child keyed by the record's id. add replaces a whole child, while update merges
 * only the given keys into a child.
 */
package com.android.database;

import com.android.models.CutoutInfo;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

public class DAOCutout {

    public boolean isAdd = false;
    public DatabaseReference databaseReference;

    public DAOCutout() {
        this.databaseReference = FirebaseDatabase.getInstance().getReference(CutoutInfo.class.getSimpleName());
    }

    public Task<Void> add(CutoutInfo emp) {
        // setValue replaces the whole child, so adding a record whose id already exists overwrites
        // the earlier one.
        DatabaseReference child = databaseReference.child(emp.getmId());
        return child.setValue(emp);
    }

    /**
     * Only keys present in the map change; other fields of that child are kept.
     */
    public Task<Void> update(String tt, HashMap<String, Object> taskHashMap) {
        DatabaseReference child = databaseReference.child(tt);
        return child.updateChildren(taskHashMap);
    }
}
