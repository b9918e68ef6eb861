/*
 * Static state shared by the sign-in flow: the dynamic-links client that FirebaseAuthHelper uses,
 * and the link that DynamicLinkWaiter waits for, null while pending.
 */
package jp.co.bralavel.app.pinnar.common;

import android.net.Uri;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

public final class DynamicLinks {
    public static FirebaseDynamicLinks dynamicLinks;
    public static Uri pendingLink;

    public interface LinkCallback {
        void onLinkResolved(Uri linkUri);
    }
}
