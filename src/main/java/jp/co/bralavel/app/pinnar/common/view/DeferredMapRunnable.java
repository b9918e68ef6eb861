/*
 * Runs an action only once the lazily loaded map fragment has its GoogleMap. Until then it reposts
 * itself to the main thread through a FrameDelayedPost and checks again on each retry, with no
 * limit on the number of attempts.
 */
package jp.co.bralavel.app.pinnar.common.view;

import jp.co.bralavel.app.pinnar.common.FrameDelayedPost;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;

public final class DeferredMapRunnable implements Runnable {
    public final LazyMapView mapView;
    public final HandlerWrapper handler;
    public final Runnable action;

    public DeferredMapRunnable(LazyMapView lazyMapView, HandlerWrapper handlerWrapper, Runnable runnable) {
        this.mapView = lazyMapView;
        this.handler = handlerWrapper;
        this.action = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LazyMapView lazyMapView = this.mapView;
        // googleMap stays null until the map-ready callback stores it.
        if (lazyMapView.googleMap == null) {
            this.handler.postOnMainThread(new FrameDelayedPost(this.handler, this));
        } else {
            this.action.run();
        }
    }
}
