/*
 * Acts as a location listener and as a navigation listener at once. Each new location is passed to
 * the navigation manager, but only while navigation is running. A location error detaches this
 * listener from the location manager and stops navigation updates. Destination-reached,
 * out-of-route and progress events are turned into small JSON messages tagged by a "type" key and
 * posted through mapViewController's bridge, so that field must be set before those events arrive.
 * The listener overloads that take no route do nothing.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;

import org.json.JSONException;
import org.json.JSONObject;

// Feeds locations to the navigation manager and posts navigation events to the map view.
public final class NavigationController implements LocationListener, NavigationListener {

    public static final Lock LOCK = new Lock();

    public static NavigationController instance;
    /**
     * Must be assigned before any navigation callback runs, because the three event handlers call
     * its bridge without a null check.
     */
    public MapViewControllerImpl mapViewController;

    @Override public final void onCancellation() {
        // The listener interface's default: nothing to do.
    }

    @Override public void onDestinationReached() {
    }

    @Override public final void onProgress(NavigationProgress progress) {
        // The listener interface's default: nothing to do.
    }

    @Override public final void onStart(Route route) {
        // The listener interface's default: nothing to do.
    }

    @Override public void onLocationChanged(Location location) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(location, "location");
        // Locations that arrive while navigation is not running are dropped rather than queued.
        if (ZaltarenSdk.navigationManager().isRunning()) {
            ZaltarenSdk.navigationManager().updateWithLocation(location);
        }
    }

    @Override public void onStatusChanged(LocationStatus status) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "status");

    }

    @Override public void onError(es.zaltaren.sdk.error.Error error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        // Stops location delivery first and then navigation updates, so no further locations reach
        // the navigation manager after an error.
        ZaltarenSdk.locationManager().removeLocationListener(this);
        ZaltarenSdk.navigationManager().removeUpdates();

    }

    @Override public void onDestinationReached(Route route) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(route, "route");
            mapViewController.bridge.postNavigationUpdate(new JSONObject().put("type", "DESTINATION_REACHED").toString());
            // Posts the message first and then unregisters, so no navigation events reach this
            // object after arrival. The location listener registration is left as it is.
            ZaltarenSdk.navigationManager().removeNavigationListener(this);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override public void onUserOutsideRoute() {
        try {
            mapViewController.bridge.postNavigationUpdate(new JSONObject().put("type", "OUT_OF_ROUTE").toString());
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    @Override public void onProgress(NavigationProgress navigationProgress, Route route) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navigationProgress, "progress");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(route, "route");

            // The map's entries become the message body. "type" is put afterwards, so it
            // overwrites any "type" key that came from the map.
            JSONObject progress = new JSONObject(navigationProgress.toMap());
            progress.put("type", "PROGRESS");

            mapViewController.bridge.postNavigationUpdate(progress.toString());
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does nothing at runtime. T is inferred as
        // RuntimeException at the call sites, which lets the checked JSONException escape
        // unwrapped without a throws clause. The return type lets callers write "throw", which
        // ends the method for the compiler.
        throw (T) thrown;
    }

    public static final class Lock {

    }
}
