/*
 * Handles the one-time read of a signed-in user's users_r2 record. If the record exists, its
 * status timestamp is refreshed and navigation continues through
 * FirebaseAuthHelper.navigateAfterSignIn. If not, the uid is saved in the shared uidHolder and the
 * user is signed out. SignInListener, still registered, then sees no user and signs in
 * anonymously, and AnonymousSignInHandler links the saved uid to the new one. A cancelled read
 * ends the flow with the unknown-error message.
 */
package jp.co.bralavel.app.pinnar.common;

import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.SplashActivity;
import jp.co.bralavel.app.pinnar.common.realtimedatabase.DatabaseHolder;
import jp.co.bralavel.app.pinnar.common.realtimedatabase.UserR2;

public final class UserDataListener implements ValueEventListener {
    public final DatabaseHolder userRef;
    public final FirebaseAuth auth;
    public final FirebaseAuthHelper.SignInCallback callback;
    public final String[] uidHolder;
    public final FirebaseUser user;

    public UserDataListener(DatabaseHolder userRef, FirebaseAuth auth,
                            FirebaseAuthHelper.SignInCallback callback, String[] uidHolder, FirebaseUser user) {
        this.userRef = userRef;
        this.auth = auth;
        this.callback = callback;
        this.uidHolder = uidHolder;
        this.user = user;
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
        FirebaseAuthHelper.stopListening();

        FirebaseAuthHelper.SignInCallback callback = this.callback;
        if (callback != null) {
            SplashActivity activity = ((SplashActivity.AuthCallback) callback).activity;
            activity.showErrorMessage(activity.getString(R.string.messagedialog_unknown_error));
        }
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // The snapshot maps to UserR2; a missing node gives null, which is the case that leads to
        // the relink.
        UserR2 u = dataSnapshot.getValue(UserR2.class);
        FirebaseAuth firebaseAuth = auth;
        if (u != null) {
            DatabaseHolder h = userRef;
            // isEmpty on this literal is false, so the write goes to
            // users_r2/<uid>/status/timestamp as yyyyMMdd.
            boolean empty = TextUtils.isEmpty("users_r2");
            FirebaseDatabase db = h.database;
            (empty ? db.getReference() : db.getReference("users_r2")).child(h.userId).child("status").child("timestamp")
                    .setValue(new SimpleDateFormat("yyyyMMdd").format(new Date()));
            FirebaseAuthHelper.navigateAfterSignIn(firebaseAuth.getUid(), callback);
        } else {
            // sign in data not found
            String newUserId = user.getUid();
            // Must be set before signing out, since the sign-out leads to the anonymous sign-in
            // that reads this slot as the old uid.
            uidHolder[0] = newUserId;
            // sign out once to force user to anonymous
            firebaseAuth.signOut();
        }
    }
}
