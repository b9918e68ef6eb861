package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Runs a route search for one building on its path graph and packs the result into a map.
 */
public class RouteCalculator {
    public final Building2 building;

    public RouteCalculator(Building2 building) {
        this.building = building;
    }

    /**
     * The graph is read again on every call before the search, so the search always runs against
     * this building and the given paths document.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> calculateRoute(String graphPath, DirectionsRequest directionsRequest)
            throws RouteException {
        try {
            PathGraph graph = PathGraph.fromJson(graphPath, building);
            // The result map holds "oldSteps" (route steps), "points" (route points) and
            // "restrictions".
            HashMap<String, Object> routeResult = RouteResolver.create(building, graph).resolve(directionsRequest);
            routeResult.put("oldSteps", RouteStepsBuilder.buildRouteSteps((List<Point>) routeResult.get("points")));
            return routeResult;
        } catch (JSONException e) {
            // A JSON failure while reading the graph is reported only as a NativeRouteException,
            // without the cause.
            throw new NativeRouteException();
        } catch (RouteResolver.ResolveException e) {
            throw new RouteException(e.getMessage(), e.getCode());
        }
    }

    public static class RouteException extends Exception {
        public int code;

        public RouteException(String errorMessage) {
            super(errorMessage);
        }

        public RouteException(String errorMessage, int code) {
            super(errorMessage);
            this.code = code;
        }
    }

    /**
     * Carries a fixed message, so callers cannot tell which stage failed.
     */
    public static class NativeRouteException extends RouteException {
        public NativeRouteException() {
            super("Native route exceptions");
        }
    }
}
