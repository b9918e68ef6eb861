/*
 * Static helpers that take the listener explicitly, so a listener type can delegate its
 * route-carrying callbacks here.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;

/**
 * Default bodies of the {@link NavigationListener} callbacks that carry the route: they fall back
 * on the older callbacks without it, so a listener implementing only those still hears them.
 */
public final class NavigationListenerCompat {

    private NavigationListenerCompat() {
    }

    public static class DefaultImpls {

        /**
         * The route is dropped; only the progress reaches the route-less callback.
         */
        public static void onProgress(NavigationListener listener, NavigationProgress progress, Route route) {
            listener.onProgress(progress);
        }

        public static void onDestinationReached(NavigationListener listener, Route route) {
            listener.onDestinationReached();
        }

        /**
         * Starting and cancellation have no older callback to fall back on, so these defaults do
         * nothing.
         */
        public static void onStart(NavigationListener listener, Route route) {
        }

        public static void onCancellation(NavigationListener listener) {
        }
    }
}
