/*
 * Manages navigation in two modes. Internal navigation starts with requestNavigationUpdates: a
 * NavigationSession is built around the request, and locations arriving through this class as
 * LocationListener reach it through onLocationChanged at most once per second; the session's
 * callbacks fan out to every registered NavigationListener. External navigation is driven by
 * messages passed to updateNavigationState, with the route read from their payloads. Both modes
 * publish the route on ServiceLocator.locationListener and end with reset(), which clears that
 * route, the session state and the location subscription.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.ExternalNavigation;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationManager;
import es.zaltaren.sdk.navigation.NavigationRequest;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NavigationManagerImpl implements NavigationManager, LocationListener {

    /**
     * Backed by a ConcurrentHashMap, so iterating it while listeners change does not throw
     * ConcurrentModificationException, and adding null throws NullPointerException.
     */
    public final Set<NavigationListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<NavigationListener, Boolean>());
    public NavigationRequest navigationRequest;
    public NavigationSession engine;
    public Location lastLocation;
    /**
     * Time of the last location passed to the session, used by onLocationChanged to throttle
     * updates.
     */
    public long lastUpdate;
    /**
     * True while navigation is driven by updateNavigationState messages; it makes isRunning true
     * and blocks requests for internal navigation.
     */
    public boolean externalNavigation = false;
    /**
     * Set only in external mode; internal navigation reads its route from navigationRequest.
     */
    public Route route;

    /**
     * Returns whether navigation was running before the clear, so removeUpdates can decide whether
     * to announce a cancellation; reset itself notifies no listener.
     */
    public final boolean reset() {
        boolean wasRunning = isRunning();

        navigationRequest = null;
        externalNavigation = false;
        engine = null;
        lastLocation = null;
        // Clearing the published route and leaving the location manager ends the route's effect
        // outside this class as well.
        ServiceLocator.locationListener.routeNavigationRequested = null;
        ZaltarenSdk.locationManager().removeLocationListener(this);

        return wasRunning;
    }

    @Override
    public void addNavigationListener(NavigationListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isRunning() {
        if(externalNavigation){
            return true;
        }
        // In internal mode, running needs both a session and a request that still holds a route.
        return engine != null
                && navigationRequest.getRoute() != null;
    }

    @Override
    public void onError(Error error) {
        // Only the location subscription is dropped; the navigation fields keep their values.
        ZaltarenSdk.locationManager().removeLocationListener(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (isRunning()) {
            // The location is kept even when it is throttled, so an external progress message can
            // attach the newest one.
            this.lastLocation = location;
            long currentTime = System.currentTimeMillis();
            long elapsed = currentTime - lastUpdate;

            // With lastUpdate at 10000 ms, a location at 10600 is only stored, while one at 11050
            // goes to the session and lastUpdate becomes 11050.
            if (elapsed >= 1000) {
                updateWithLocation(location);
                lastUpdate = currentTime;
            }
        }
    }

    @Override
    public void onStatusChanged(LocationStatus status) {
    }

    @Override
    public void removeAllNavigationListeners() {
        listeners.clear();
    }

    @Override
    public void removeNavigationListener(NavigationListener listener) {
        // Unlike addNavigationListener, this method rejects a null listener with
        // IllegalArgumentException.
        if (listener == null) {
            throw new IllegalArgumentException("listener was null");
        }
        listeners.remove(listener);
    }

    @Override
    public boolean removeUpdates() {
        boolean wasRunning = reset();
        if(wasRunning){
            // Listeners hear of a cancellation only when something was actually running.
            ZaltarenUtils.notifyOnCancellation(listeners);
        }
        return wasRunning;
    }

    @Override
    public void requestNavigationUpdates(
            final NavigationRequest navigationRequest,
            final DirectionsRequest directionsRequest,
            final Handler<Route> handler) {
        if(navigationRequest == null){
            throw new IllegalArgumentException("navigationRequest was null");
        }
        if(directionsRequest == null){
            throw new IllegalArgumentException("directionsRequest was null");
        }
        // Checked before the directions request; the nested call inside onSuccess checks again.
        if(externalNavigation){
            throw new IllegalArgumentException("External navigation already started");
        }

        // Directions arrive asynchronously, and nothing starts until onSuccess.
        ZaltarenSdk.directionsManager().requestDirections(
                directionsRequest,
                new Handler<Route>() {
                    @Override
                    public void onSuccess(Route route) {
                        navigationRequest.setRoute(route);
                        // Starting internal navigation here stops and cancels any running internal
                        // session before the caller's handler sees the route.
                        requestNavigationUpdates(navigationRequest);
                        // The location subscription begins only after the session exists, so the
                        // first update finds navigation running.
                        ZaltarenSdk.locationManager().addLocationListener(NavigationManagerImpl.this);
                        handler.onSuccess(route);
                    }

                    @Override
                    public void onFailure(Error error) {
                        // On failure nothing is started, and the error goes only to the caller's
                        // handler.
                        handler.onFailure(error);
                    }
                });
    }

    @Override
    public void updateNavigationState(ExternalNavigation externalNavigation) {
        // A start message is handled even when nothing runs, and is ignored when internal or
        // external navigation is already running.
        if(externalNavigation.getMessageType().equals(ExternalNavigation.MessageType.NAVIGATION_STARTED)){
            Map<String, Object> payload = externalNavigation.getPayload();
            if(!isRunning()){
                ZaltarenSdk.locationManager().addLocationListener(this);
                this.externalNavigation = true;
                // The route is rebuilt from the message payload, then published for positioning
                // and announced to listeners.
                this.route = Route.fromMap(payload);
                ServiceLocator.locationListener.routeNavigationRequested = this.route;
                ZaltarenUtils.notifyOnStart(listeners, this.route);
            }
            return;
        }

        // Every other message type needs navigation running and is ignored otherwise.
        if (!isRunning()) {
            return;
        }
        // Dispatch on the message type's ordinal
        switch (externalNavigation.getMessageType().ordinal()){
            case 1:
                Map<String, Object> payload = externalNavigation.getPayload();
                Location location = this.lastLocation;
                if(location != null){
                    // The payload map is changed in place: the newest stored location is added
                    // under "closestLocationInRoute" before the progress is parsed from it.
                    payload.put("closestLocationInRoute", location.toMap());
                }
                NavigationProgress navigationProgress = NavigationProgress.fromMap(payload);
                ZaltarenUtils.notifyOnProgress(listeners, navigationProgress);
                ZaltarenUtils.notifyOnProgressWithRoute(listeners, navigationProgress, this.route);
                break;
            case 2:
                ZaltarenUtils.notifyOnCancellation(listeners);
                reset();
                break;
            case 3:
                ZaltarenUtils.notifyOnUserOutsideRoute(listeners);
                reset();
                break;
            case 4:
                ZaltarenUtils.notifyOnDestinationReached(listeners);
                // The arrival route is parsed from this message's payload rather than taken from
                // the stored route.
                ZaltarenUtils.notifyOnDestinationReachedWithRoute(listeners, Route.fromMap(externalNavigation.getPayload()));
                reset();
                break;
            default:
                return;
        }
    }

    @Override
    public boolean updateWithLocation(Location location) {
        if (isRunning()) {
            // The session is copied to a local, so a concurrent reset that clears the field cannot
            // leave a null between the check and the call.
            NavigationSession engine = this.engine;
            if(engine != null){
                engine.engine.update(engine, location, engine.listener);
                return true;
            }
        }
        // Returns false when nothing runs, and in external mode, which has no session.
        return false;
    }

    @Override
    public void requestNavigationUpdates(NavigationRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request was null");
        }
        if (request.getRoute() == null) {
            throw new IllegalArgumentException("request.route was null");
        }
        // Both thresholds must be strictly positive, so a value of 0 is rejected.
        if (request.getDistanceToGoalThreshold() <= 0) {
            throw new IllegalArgumentException("request.distanceToGoalThreshold was negative or zero");
        }
        if (request.getOutsideRouteThreshold() <= 0) {
            throw new IllegalArgumentException("request.outsideRouteThreshold was negative or zero");
        }
        if(externalNavigation){
            throw new IllegalArgumentException("External navigation already started");
        }
        // A running internal navigation is removed first, which tells the current listeners of its
        // cancellation before the new start.
        if (isRunning()) {
            removeUpdates();
        }

        navigationRequest = request;
        // The session's listener sends the route-less callbacks to all registered listeners, while
        // onStart and the variants that take a route go to NavigationListenerCompat.DefaultImpls.
        engine = new NavigationSession(request, new NavigationListener() {

            @Override
            public final void onCancellation() {
                NavigationListenerCompat.DefaultImpls.onCancellation(this);
            }

            @Override
            public final void onDestinationReached(Route route) {
                NavigationListenerCompat.DefaultImpls.onDestinationReached(this, route);
            }

            @Override
            public final void onProgress(NavigationProgress progress, Route route) {
                NavigationListenerCompat.DefaultImpls.onProgress(this, progress, route);
            }

            @Override
            public final void onStart(Route route) {
                NavigationListenerCompat.DefaultImpls.onStart(this, route);
            }

            @Override
            public void onUserOutsideRoute() {
                ZaltarenUtils.notifyOnUserOutsideRoute(listeners);
            }

            @Override
            public void onDestinationReached() {
                // The route is read before reset(), because reset sets navigationRequest to null;
                // listeners are notified only after the state is cleared.
                Route route = navigationRequest.getRoute();
                reset();

                ZaltarenUtils.notifyOnDestinationReached(listeners);
                ZaltarenUtils.notifyOnDestinationReachedWithRoute(listeners, route);
            }

            @Override
            public void onProgress(NavigationProgress progress) {
                ZaltarenUtils.notifyOnProgress(listeners, progress);
                // Progress goes out twice: once on its own and once with the current request's
                // route.
                Route route = navigationRequest.getRoute();
                ZaltarenUtils.notifyOnProgressWithRoute(listeners, progress, route);
            }
        });
        // Setting lastUpdate to now means the first location passed to the session arrives at
        // least one second after the start.
        lastUpdate = System.currentTimeMillis();
        // The route is published for positioning, and listeners hear of the start, only once the
        // session is in place.
        ServiceLocator.locationListener.routeNavigationRequested = navigationRequest.getRoute();
        ZaltarenUtils.notifyOnStart(listeners, navigationRequest.getRoute());
    }

    @Override
    public void requestNavigationUpdates(NavigationRequest request, NavigationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener was null");
        }
        // Listeners are cleared before the request is validated, so afterwards the given listener
        // is the only one, even when the request is then rejected.
        listeners.clear();
        addNavigationListener(listener);
        requestNavigationUpdates(request);
    }
}
