/*
 * Holds one navigation run: the caller's listener, its start time and the navigator engine chosen
 * from the request. Its forwardingListener sends route-carrying callbacks to
 * NavigationDefaults.ListenerBridge and the route-less ones straight to the caller's listener.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

public class NavigationSession {
    public final NavigationListener listener;
    /**
     * Wall-clock milliseconds when the session object was built.
     */
    public final long startTime;

    public AbstractNavigator engine;

    public NavigationSession(NavigationRequest request, NavigationListener listener) {
        this.listener = listener;
        this.startTime = System.currentTimeMillis();
        // Requests that ignore low-quality locations get a HighQualityNavigationStep; all others
        // get a RouteNavigator.
        this.engine = request.ignoreLowQualityLocations()
                ? new HighQualityNavigationStep(request)
                : new RouteNavigator(request);
    }

    public NavigationListener forwardingListener = new NavigationListener() {
        @Override
        public final void onCancellation() {
            // The bridge receives the forwarding listener itself, not the caller's listener.
            NavigationDefaults.ListenerBridge.onCancellation(this);
        }

        @Override
        public final void onDestinationReached(Route route) {
            NavigationDefaults.ListenerBridge.onDestinationReached(this, route);
        }

        @Override
        public final void onProgress(NavigationProgress progress, Route route) {
            NavigationDefaults.ListenerBridge.onProgress(this, progress, route);
        }

        @Override
        public final void onStart(Route route) {
            NavigationDefaults.ListenerBridge.onStart(this, route);
        }

        @Override
        public void onProgress(NavigationProgress progress) {
            listener.onProgress(progress);
        }

        @Override
        public void onDestinationReached() {
            listener.onDestinationReached();
            // The global active navigation is cleared only after the caller's listener has run.
            ServiceLocator.activeNavigation = null;
        }

        @Override
        public void onUserOutsideRoute() {
            listener.onUserOutsideRoute();
        }
    };
}
