/*
 * Waits for the holder's deep link by re-posting itself on the handler every 250 ms, and once 60
 * seconds have passed since startTime it stores Uri.EMPTY itself. It then passes the link,
 * possibly empty, to the callback once.
 */
package jp.co.bralavel.app.pinnar.common;

import android.net.Uri;

import com.appsflyer.AppsFlyerLib;

public final class DeepLinkTimeoutTask implements Runnable {
    public final long startTime;
    public final HandlerWrapper handler;
    public final DeepLinkHolder.DeepLinkCallback callback;

    public DeepLinkTimeoutTask(long startTime, HandlerWrapper handler, DeepLinkHolder.DeepLinkCallback callback) {
        this.startTime = startTime;
        this.handler = handler;
        this.callback = callback;
    }

    // Polls until the conversion data has arrived, giving up after one minute.
    @Override
    public void run() {
        if (DeepLinkHolder.deepLink == null) {
            // Example: with startTime 0, a run at 59,900 ms re-posts, while a run at 60,000 ms or
            // later stops the listener and gives up.
            if (System.currentTimeMillis() - startTime >= 60_000) {
                AppsFlyerLib.getInstance().unregisterConversionListener();
                DeepLinkHolder.deepLink = Uri.EMPTY;
            } else {
                handler.postDelayed(this, 250);
                return;
            }
        }
        if (callback != null) {
            callback.onDeepLinkFetched(DeepLinkHolder.deepLink);
        }
    }
}
