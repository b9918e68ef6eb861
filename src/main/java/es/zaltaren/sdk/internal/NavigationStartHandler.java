/*
 * Handler for a route request that forwards the outcome to the map's web view through the
 * NavigationController's MapViewControllerImpl. A route is sent as a "navigation.start" message
 * whose payload is the route's map plus its accessibility mode name under "type". A failure sends
 * a directions update carrying only the error code and removes the controller from the SDK
 * navigation manager's listeners.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.utils.Handler;

import java.util.Map;

public final class NavigationStartHandler implements Handler<Route> {

    public final NavigationController navigationController;

    public NavigationStartHandler(NavigationController navigationController) {
        this.navigationController = navigationController;
    }

    @Override
    public void onSuccess(Route route) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(route, "route");
        MapViewControllerImpl mapViewController = navigationController.mapViewController;
        // mapViewController must be set before any result arrives; otherwise this throws
        // UninitializedPropertyAccessException, and the throw null after it is never reached.
        if (mapViewController == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mapViewController");
            throw null;
        }
        WebViewBridge webMessageSender = mapViewController.webMessageSender;
        Map<String, Object> routeMap = route.toMap();
        // Writes into the map that route.toMap returned, replacing any existing "type" entry.
        routeMap.put("type", route.getRequest().getAccessibilityMode().name());
        Map<String, Object> messageMap = routeMap;
        webMessageSender.postMessageWithPayload("navigation.start", messageMap);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        MapViewControllerImpl mapViewController = navigationController.mapViewController;
        if (mapViewController == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mapViewController");
            throw null;
        }
        mapViewController.webMessageSender.postDirectionsUpdate(error.getCode(), null, null);
        // The controller is removed as a listener only on failure; a successful route leaves it
        // registered.
        ZaltarenSdk.navigationManager().removeNavigationListener(this.navigationController);
    }
}
