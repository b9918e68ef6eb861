/*
 * Base class for navigation engines. The constructor builds a RouteMatcher from the request's
 * route, the route's converter and the outside-route threshold. Subclasses implement update, which
 * is called with each new location and reports through the listener.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

/**
 * A navigation engine: given each new location of the user, it tells the listener the progress
 * along the request's route, that the user left it, or that the destination was reached.
 * {@link #routeTracker} matches locations to the route within the outside-route threshold.
 */
public abstract class AbstractNavigator {

    public final NavigationRequest request;
    /**
     * Mutable and not set by the constructor, so it stays null until a subclass assigns it.
     */
    public NavigationProgress progress;
    public RouteMatcher routeTracker;

    public AbstractNavigator(NavigationRequest request) {
        this.request = request;
        this.routeTracker = new RouteMatcher(request.getRoute(),
                request.getRoute().getRouteInfo().getConverter(),
                request.getOutsideRouteThreshold());
    }

    public abstract void update(NavigationSession session, Location location, NavigationListener listener);
}
