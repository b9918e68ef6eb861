// Stand-in for Firebase Realtime Database's reference
// (com.google.firebase.database.DatabaseReference), which is not served from Maven Central: a path
// in the in-memory tree of FirebaseDatabase, to read, write and listen to.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.join(path, pathString));
    }

    /** Replaces the value here; null deletes it. */
    public Task<Void> setValue(Object value) {
        database.set(path, value);
        // The task is already complete here; the library's task finishes only when the server
        // confirms the write.
        return Tasks.forResult(null);
    }

    /** Writes each value at its path relative to this reference, leaving other children alone. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        database.update(path, update);
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    @Override
    public String toString() {
        // The library returns the full URL, with the database host, not only the path.
        return "/" + path;
    }
}
