package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;

/**
 * Connects location updates to turnaround navigation. Each location is forwarded while navigation
 * is running. A location error unregisters this tracker and stops navigation updates. Reaching the
 * destination, leaving the route or cancelling navigation unregisters it as a navigation listener.
 * The remaining callbacks do nothing.
 */
public final class NavigationTracker implements LocationListener, NavigationListener {

    public static NavigationTracker instance;
    public static final Companion Companion = new Companion();

    @Override
    public void onLocationChanged(Location location) {
        // Locations that arrive when no navigation is running are dropped.
        if (ZaltarenSdk.navigationManager().isRunning()) {
            ZaltarenSdk.navigationManager().updateWithLocation(location);
        }
    }

    @Override
    public void onStatusChanged(LocationStatus status) {

    }

    @Override
    public void onError(Error error) {
        // Location updates and navigation updates are both stopped, because navigation cannot
        // continue without a position.
        ZaltarenSdk.locationManager().removeLocationListener(this);
        ZaltarenSdk.navigationManager().removeUpdates();
    }

    @Override
    public void onStart(Route route) {
        // The listener interface's default: nothing to do.
    }

    @Override
    public void onProgress(NavigationProgress navigationProgress, Route route) {

    }

    @Override
    public void onDestinationReached(Route route) {
        // Navigation has finished, so this listener is removed and gets no further callbacks.
        ZaltarenSdk.navigationManager().removeNavigationListener(this);
    }

    @Override
    public void onUserOutsideRoute() {
        // Leaving the route is treated as the end of tracking, the same as reaching the
        // destination.
        ZaltarenSdk.navigationManager().removeNavigationListener(this);
    }

    @Override
    public void onCancellation() {
        ZaltarenSdk.navigationManager().removeNavigationListener(this);
    }

    @Override
    public void onDestinationReached() {
    }

    @Override
    public final void onProgress(NavigationProgress navigationProgress) {
        // The listener interface's default: nothing to do.
    }

    public static final class Companion {
    }
}
