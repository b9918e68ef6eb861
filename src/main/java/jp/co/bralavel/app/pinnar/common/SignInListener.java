/*
 * Decides at each auth state change how the splash sign-in goes on. With a signed-in user it reads
 * that user's users_r2 record once and leaves the next step to UserDataListener. With no user it
 * removes itself and starts an anonymous sign-in, handled by AnonymousSignInHandler, passing on
 * the shared uidHolder so a uid left there can be linked.
 */
package jp.co.bralavel.app.pinnar.common;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import jp.co.bralavel.app.pinnar.common.realtimedatabase.DatabaseHolder;

public final class SignInListener implements FirebaseAuth.AuthStateListener {
    public final FirebaseAuthHelper.SignInCallback callback;
    public final String[] uidHolder;
    public final Activity activity;

    public SignInListener(FirebaseAuthHelper.SignInCallback callback, String[] uidHolder, Activity activity) {
        this.callback = callback;
        this.uidHolder = uidHolder;
        this.activity = activity;
    }

    @Override
    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        FirebaseAuthHelper.SignInCallback callback = this.callback;
        String[] uidHolder = this.uidHolder;

        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null) {
            DatabaseHolder h = new DatabaseHolder(user.getUid());
            UserDataListener listener = new UserDataListener(h, firebaseAuth, callback, uidHolder, user);
            // "users_r2" is never empty, so the read always targets users_r2/<uid>.
            boolean empty = TextUtils.isEmpty("users_r2");
            FirebaseDatabase db = h.database;
            (empty ? db.getReference() : db.getReference("users_r2")).child(h.userId).addListenerForSingleValueEvent(listener);
        } else {
            // not signed in yet
            FirebaseAuthHelper.stopListening();

            // The listener was removed just before, so the auth change from this sign-in is
            // handled by AnonymousSignInHandler, tied to the activity, rather than here.
            Task<AuthResult> task = firebaseAuth.signInAnonymously();
            task.addOnCompleteListener(activity, new AnonymousSignInHandler(uidHolder, firebaseAuth, callback));
        }
    }
}
