/*
 * Relays the outcome of a route request to a NavigationManager, reached through the RouteReceiver
 * stored as the callback.
 */
package navigation;

import app.api.model.Facility;

import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.utils.Handler;

import route.RouteEvent;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;

/**
 * Adapts the Zaltaren route request to the navigation manager: failures notify its listener,
 * successes pass the route on as a RouteEvent.
 */
public final class RouteCallback implements Handler {
    public final RouteListener callback;

    /**
     * The facility argument is not stored, and a null receiver makes both handlers do nothing.
     */
    public RouteCallback(NavigationManager.NavigationCallback.RouteReceiver receiver, Facility facility) {
        super();
        this.callback = receiver;
    }

    @Override
    public final void onFailure(es.zaltaren.sdk.error.Error error) {
        RouteListener listener = this.callback;
        if (listener != null) {
            // The cast back to RouteReceiver gives access to the owning manager through its
            // navigation callback.
            NavigationManager.NavigationCallback.RouteReceiver receiver = (NavigationManager.NavigationCallback.RouteReceiver)listener;
            NavigationManager.NavigationListener navigationListener = receiver.navigationCallback.manager.getNavigationListener();
            // A missing navigation listener only skips the notification, and the in-progress flag
            // is still cleared.
            if (navigationListener != null) {
                navigationListener.onRouteFailed();
            }

            NavigationManager manager = receiver.navigationCallback.manager;
            // The in-progress flag is cleared under the manager's lock.
            synchronized(manager){
                manager.calculatingRoute = false;
            }
        }

    }

    @Override
    public final void onSuccess(Object result) {
        // Any result that is not a Route throws ClassCastException here.
        Route route = (Route)result;
        RouteListener listener = this.callback;
        if (listener != null) {
            // This method does not reset calculatingRoute itself.
            RouteEvent event = new RouteEvent(route);
            ((NavigationManager.NavigationCallback.RouteReceiver)listener).onRoute(event);
        }

    }
}
