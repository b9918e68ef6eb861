/*
 * Polls on the given handler until DynamicLinks.pendingLink is set, then hands it to the callback;
 * if none arrives within a minute of startTime, it delivers Uri.EMPTY instead.
 */
package jp.co.bralavel.app.pinnar.common;

import android.net.Uri;

public final class DynamicLinkWaiter implements Runnable {
    public final long startTime;
    public final HandlerWrapper handler;
    public final DynamicLinks.LinkCallback callback;

    public DynamicLinkWaiter(long startTime, HandlerWrapper h, DynamicLinks.LinkCallback callback) {
        this.startTime = startTime;
        this.handler = h;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (DynamicLinks.pendingLink == null) {
            long diffMillis = System.currentTimeMillis() - startTime;
            // Checks every 250 ms, so a lookup that never ends is polled about 240 times before
            // the timeout.
            if (diffMillis < 60000) {
                handler.postDelayed(this, 250);
                return;
            }
            DynamicLinks.pendingLink = Uri.EMPTY;
        }

        DynamicLinks.LinkCallback callback = this.callback;
        if (callback != null) {
            callback.onLinkResolved(DynamicLinks.pendingLink);
        }
    }
}
