// Stand-in for Firebase Auth's sign-in result (com.google.firebase.auth.AuthResult), which is not
// served from Maven Central: the user that the sign-in produced.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    public AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
