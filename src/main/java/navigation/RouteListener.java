/*
 * Callback with a single method that hands over a computed route as a RouteEvent.
 */
package navigation;

import route.RouteEvent;

/**
 * Receives the route the SDK computed for a navigation request.
 */
public interface RouteListener {

    void onRoute(RouteEvent event);
}
