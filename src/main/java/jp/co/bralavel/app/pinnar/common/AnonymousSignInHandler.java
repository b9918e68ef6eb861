/*
 * Finishes the anonymous sign-in that SignInListener starts when no user is signed in. On success
 * it sends one multi-path update to the realtime database and then passes control to
 * FirebaseAuthHelper.navigateAfterSignIn. The update stamps the new uid under users_r2 with
 * today's date and App.language. When uidHolder[0] holds a previous uid, the update also
 * cross-links the old and new users. On failure, or when the result has no user, it removes the
 * auth listener and shows the unknown-error message on the SplashActivity behind the callback.
 */
package jp.co.bralavel.app.pinnar.common;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.SplashActivity;

/**
 * Completion of the anonymous sign-in of the splash screen: it records the new uid (linked to the
 * old one, if the user was switched) and goes on. (The hashtag search that shared this class is
 * now app.movie.ui.HashtagSearchReadyCallback.)
 */
public final class AnonymousSignInHandler implements OnCompleteListener<AuthResult> {
    /**
     * One-element array shared with SignInListener and UserDataListener. Element 0 starts as ""
     * and holds a uid only when UserDataListener found no users_r2 record for that user and signed
     * it out.
     */
    public final String[] uidHolder;
    public final FirebaseAuth firebaseAuth;
    public final FirebaseAuthHelper.SignInCallback callback;

    public AnonymousSignInHandler(String[] uidHolder, FirebaseAuth firebaseAuth,
                                  FirebaseAuthHelper.SignInCallback callback) {
        this.uidHolder = uidHolder;
        this.firebaseAuth = firebaseAuth;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<AuthResult> task) {
        String[] uidHolder = this.uidHolder;
        FirebaseAuth firebaseAuth = this.firebaseAuth;
        FirebaseAuthHelper.SignInCallback callback = this.callback;

        if (task.isSuccessful()) {
            FirebaseUser user = task.getResult().getUser();
            if (user != null) {
                // anonymous sign in succeeded
                String newUserId = user.getUid();
                FirebaseDatabase db = FirebaseDatabase.getInstance();
                String oldUserId = uidHolder[0];
                // Eight digits, year then month then day, in the device's default time zone;
                // UserDataListener writes the same format.
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                HashMap<String, Object> map = new HashMap<>();

                // record new uid in DB if old uid was present
                if (!TextUtils.isEmpty(oldUserId)) {
                    // Keys are full paths from the root, so the single updateChildren call below
                    // writes every entry in one update; an empty or null old uid skips these
                    // three.
                    map.put(String.format("/users/%s/status/r2_userid", oldUserId), newUserId);
                    map.put(String.format("/users/%s/status/timestamp", oldUserId), today);
                    // reverse mapping from the new uid to the old uid
                    map.put(String.format("/users_r2/%s/status/old_userid", newUserId), oldUserId);
                }

                map.put(String.format("/users_r2/%s/status/timestamp", newUserId), today);
                // TextUtils.isEmpty(null) is true, so the map is always applied at the database
                // root, which the absolute keys require.
                map.put(String.format("/users_r2/%s/attributes/lang", newUserId), App.language);
                (TextUtils.isEmpty(null) ? db.getReference() : db.getReference(null)).updateChildren(map);

                // Passes the uid of the auth's current user, which after this successful sign-in
                // is the new anonymous user.
                FirebaseAuthHelper.navigateAfterSignIn(firebaseAuth.getUid(), callback);
            } else {
                FirebaseAuthHelper.stopListening();

                if (callback != null) {
                    // The callback must be a SplashActivity.AuthCallback; any other SignInCallback
                    // fails this cast.
                    SplashActivity activity = ((SplashActivity.AuthCallback) callback).activity;
                    activity.showErrorMessage(activity.getString(R.string.messagedialog_unknown_error));
                }
            }
        } else {
            FirebaseAuthHelper.stopListening();

            if (callback != null) {
                SplashActivity activity = ((SplashActivity.AuthCallback) callback).activity;
                activity.showErrorMessage(activity.getString(R.string.messagedialog_unknown_error));
            }
        }
    }
}
