/*
 * Delays an action until the lazy map fragment reports layoutReady and its view, if there is one,
 * has been laid out. Until then it reposts itself to the main thread through FrameDelayedPost and
 * checks again, with no limit on retries.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.view.View;

import jp.co.bralavel.app.pinnar.common.FrameDelayedPost;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;

public final class LaidOutCheckRunnable implements Runnable {
    public final LazyMapView mapView;
    public final HandlerWrapper handler;
    public final Runnable action;

    public LaidOutCheckRunnable(LazyMapView lazyMapView, HandlerWrapper handlerWrapper, Runnable runnable) {
        this.mapView = lazyMapView;
        this.handler = handlerWrapper;
        this.action = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LazyMapView lazyMapView = this.mapView;
        View view = lazyMapView.getView();
        // A null view does not block the action: layoutReady alone is enough then.
        if (lazyMapView.layoutReady && (view == null || view.isLaidOut())) {
            this.action.run();
        } else {
            this.handler.postOnMainThread(new FrameDelayedPost(this.handler, this));
        }
    }
}
