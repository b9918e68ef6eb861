// Stand-in for Firebase Realtime Database's value listener
// (com.google.firebase.database.ValueEventListener), which is not served from Maven Central.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
