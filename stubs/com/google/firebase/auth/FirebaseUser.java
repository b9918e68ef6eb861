// Stand-in for Firebase Auth's user (com.google.firebase.auth.FirebaseUser), which is not served
// from Maven Central: a signed-in user, known by its uid.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final boolean anonymous;

    public FirebaseUser(String uid, boolean anonymous) {
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }
}
