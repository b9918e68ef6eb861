package navigation;

import jp.co.bralavel.app.pinnar.map.util.RouteTracker;

/**
 * Hears when the route tracker wants the path of a floor drawn with its animation.
 */
public interface RouteHandler extends RouteTracker.RouteCallback {
    /**
     * @param floor The floor whose path is drawn.
     * @param currentFloor Whether that floor is the one the user is on.
     */
    void onAnimatePathRequested(int floor, boolean currentFloor);
}
