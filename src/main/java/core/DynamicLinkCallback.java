/*
 * Bridges two lookups on a first start. The dynamic-link task's success or failure stores a link,
 * or Uri.EMPTY, in DynamicLinks.pendingLink. The waiter then calls onLinkResolved with that value.
 * A real link starts the app at once. Otherwise a DeepLinkTimeoutTask is posted with this object
 * as its callback, and onDeepLinkFetched ends the start with the install's deep link.
 */
package core;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import jp.co.bralavel.app.pinnar.SplashActivity;
import jp.co.bralavel.app.pinnar.common.DeepLinkHolder;
import jp.co.bralavel.app.pinnar.common.DeepLinkTimeoutTask;
import jp.co.bralavel.app.pinnar.common.DynamicLinks;
import logging.Logger2;

/**
 * The link lookup of a first start, after sign-in: the dynamic link that opened the app is kept in
 * DynamicLinks.pendingLink (Uri.EMPTY for none); once DynamicLinkWaiter sees it, a link opens the
 * app with it, and without one the deferred deep link of the install (AppsFlyer) is awaited
 * instead. Either way the start then goes on for the signed-in user.
 */
public final class DynamicLinkCallback implements OnSuccessListener<PendingDynamicLinkData>,
        OnFailureListener, DynamicLinks.LinkCallback, DeepLinkHolder.DeepLinkCallback {

    public final SplashActivity.AuthCallback callback;
    public final String userId;

    public DynamicLinkCallback(SplashActivity.AuthCallback callback, String userId) {
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public void onSuccess(PendingDynamicLinkData data) {
        // A missing result and a result without a link both become Uri.EMPTY, so pendingLink is
        // never set to null here.
        Uri link = data != null ? data.getLink() : null;
        DynamicLinks.pendingLink = link != null ? link : Uri.EMPTY;
    }

    @Override
    public void onFailure(Exception e) {
        // A failed lookup is logged and treated as no link, so the start still goes on.
        Logger2.e(e);
        DynamicLinks.pendingLink = Uri.EMPTY;
    }

    @Override
    public void onLinkResolved(Uri linkUri) {
        SplashActivity activity = callback.activity;

        // The comparison is by identity with the Uri.EMPTY instance stored above. Without a link,
        // the timeout task gets the current time as its start and is posted with no delay.
        if (linkUri != Uri.EMPTY)
            SplashActivity.applyDeepLinkAndStart(activity, userId, linkUri);
        else
            activity.handler.postDelayed(new DeepLinkTimeoutTask(System.currentTimeMillis(),
                    activity.handler, this), 0L);
    }

    @Override
    public void onDeepLinkFetched(Uri deepLink) {
        // The install's deep link takes the same start path as a dynamic link.
        SplashActivity.applyDeepLinkAndStart(callback.activity, userId, deepLink);
    }
}
