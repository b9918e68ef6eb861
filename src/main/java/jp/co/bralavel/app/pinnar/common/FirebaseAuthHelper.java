/*
 * Runs the splash screen's sign-in. startListening registers a SignInListener with FirebaseAuth
 * and keeps it in the static authListener, so each later step, and the activity's destruction, can
 * remove it through stopListening. Once a user is settled, navigateAfterSignIn either starts the
 * app at once, when the app_started preference is true, or asks Firebase Dynamic Links for a link
 * in the launch intent. In the second case a DynamicLinkWaiter delivers the link, or Uri.EMPTY, to
 * a DynamicLinkCallback.
 */
package jp.co.bralavel.app.pinnar.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import core.DynamicLinkCallback;
import jp.co.bralavel.app.pinnar.SplashActivity;

public final class FirebaseAuthHelper {
    public static SignInListener authListener = null;

    public interface SignInCallback {

    }

    public static void startListening(Activity activity, final SplashActivity.AuthCallback callback) {
        // Removing any earlier listener first keeps at most one registered, so repeated calls
        // replace rather than stack.
        stopListening();

        // Starts empty; UserDataListener may store a uid here for AnonymousSignInHandler to link
        // to the new anonymous user.
        final String[] uidHolder = { "" };

        authListener = new SignInListener(callback, uidHolder, activity);
        FirebaseAuth.getInstance().addAuthStateListener(authListener);

        // The listener goes with the activity.
        ((FragmentActivity) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY)
                    stopListening();
            }
        });
    }

    public static void stopListening() {
        if (authListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener(authListener);
            authListener = null;
        }
    }

    public static void navigateAfterSignIn(String newUserId, final SignInCallback callback) {
        // Once navigation begins, later sign-in state changes no longer reach SignInListener.
        stopListening();

        if (callback != null) {
            SplashActivity.AuthCallback callbackImpl = (SplashActivity.AuthCallback) callback;
            boolean appStarted = AppPreferences.getBoolean2("app_started", false);
            SplashActivity activity = callbackImpl.activity;
            if (appStarted) {
                // app_started already set: go on without a dynamic link
                SplashActivity.applyDeepLinkAndStart(activity, newUserId, Uri.EMPTY);
            } else {
                // look up a dynamic link in the launch intent; DynamicLinkWaiter hands it on once
                // the lookup has ended
                Intent intent = activity.getIntent();

                DynamicLinkCallback linkCallback = new DynamicLinkCallback(callbackImpl, newUserId);
                // Cleared so the waiter polls for this lookup's link instead of at once delivering
                // one left from an earlier run.
                DynamicLinks.pendingLink = null;
                Task<PendingDynamicLinkData> dynamicLink = DynamicLinks.dynamicLinks.getDynamicLink(intent);
                dynamicLink.addOnSuccessListener(activity, linkCallback).addOnFailureListener(activity, linkCallback);
                // A delay of 0 runs the first check on the handler's next turn; the one-minute
                // timeout counts from this moment.
                activity.handler.postDelayed(new DynamicLinkWaiter(System.currentTimeMillis(),
                        activity.handler, linkCallback), 0L);
            }
        }
    }
}
