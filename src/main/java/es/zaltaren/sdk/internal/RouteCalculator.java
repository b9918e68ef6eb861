package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a route search for one building through the native navigator and packs the result into a
 * map.
 */
public class RouteCalculator {
    public final Building2 building;
    public final NativeNavigator nativeNavigator;

    public RouteCalculator(Building2 building) {
        this.building = building;
        nativeNavigator = new NativeNavigator();
    }

    /**
     * The graph is loaded again on every call before the search, so the search always runs against
     * this building and the given graph path.
     */
    public HashMap<String, Object> calculateRoute(String graphPath, DirectionsRequest directionsRequest)
            throws NativeRouteException {

        try{
            NativeNavigator navigator = this.nativeNavigator;
            String buildingJson = ZaltarenUtils.buildingToJson(building);
            ((LoaderHolder)navigator.positionMarker).routing.nativeLoader.loadGraph(graphPath,buildingJson);
        } catch (JSONException e) {
            // A JSON failure while serialising the building is reported only as a
            // NativeRouteException, without the cause.
            throw new NativeRouteException();
        }

        // The result map holds "oldSteps" (route steps), "points" (parsed route points) and
        // "restrictions", which is always an empty list here.
        HashMap<String,Object> routeResult = new HashMap<>();

        try {
            String jsonRoute = computeShortestPath(directionsRequest);
            List<Point> points = RoutePointsParser.parse(jsonRoute, building);

            System.currentTimeMillis();
            List<RouteStep> steps = RouteStepsBuilder.build(points);
            System.currentTimeMillis();

            ArrayList restrictions = new ArrayList<>();
            restrictions.toString();

            routeResult.put("oldSteps",steps);
            routeResult.put("points",points);
            routeResult.put("restrictions",restrictions);
        } catch (Exception e) {
            e.getMessage();
            throw new NativeRouteException();
        }

        return routeResult;
    }

    /**
     * Floor identifiers must be numeric strings: parseInt throws NumberFormatException otherwise,
     * for example for "floor-2".
     */
    public String computeShortestPath(DirectionsRequest request) throws JSONException {
        NativeNavigator navigator = this.nativeNavigator;

        int originFloorId = Integer.parseInt(request.getFrom().getFloorIdentifier());
        CartesianCoordinate originCoordinate = request.getFrom().getCartesianCoordinate();
        int destinationFloorId = Integer.parseInt(request.getTo().getFloorIdentifier());
        CartesianCoordinate destinationCoordinate = request.getTo().getCartesianCoordinate();

        PositionMarker loaderHolder = navigator.positionMarker;

        // Coordinates are narrowed to float for the native call, so precision past float range is
        // lost.
        float x_1  = (float) originCoordinate.getX();
        float y_1 = (float) originCoordinate.getY();
        float x_2 = (float) destinationCoordinate.getX();
        float y_2 = (float) destinationCoordinate.getY();

        DirectionsRequest.AccessibilityMode accessibilityS = request.getAccessibilityMode();
        String accessibility = accessibilityS == null ? null : accessibilityS.name();

        // A request with no accessibility mode is treated as CHOOSE_SHORTEST.
        if (accessibility == null) {
            accessibility = DirectionsRequest.AccessibilityMode.CHOOSE_SHORTEST.name();
        }

        JSONObject jsonOptions = new JSONObject();
        JSONObject jsonFilters = new JSONObject();
        jsonOptions.put("type", accessibility);
        // Tag lists are only sent when non-empty; with no tags the options carry an empty "filter"
        // object, for example {"type":"CHOOSE_SHORTEST","filter":{}}.
        if (request.getIncludedTags()!=null && !request.getIncludedTags().isEmpty()) {
            JSONArray jsonAllowedPoiNames = new JSONArray();
            for (String allowedPoi : request.getIncludedTags()) {
                jsonAllowedPoiNames.put(allowedPoi);
            }
            jsonFilters.put("includeTag", jsonAllowedPoiNames);
        }
        if (request.getExcludedTags()!=null && !request.getExcludedTags().isEmpty()) {
            JSONArray jsonForbiddenPoiNames = new JSONArray();
            for (String forbiddenPoi : request.getExcludedTags()) {
                jsonForbiddenPoiNames.put(forbiddenPoi);
            }
            jsonFilters.put("excludeTag", jsonForbiddenPoiNames);
        }
        jsonOptions.put("filter", jsonFilters);

        String jsonOptionsStr = jsonOptions.toString();
        PositionMarkerInterface loader = ((LoaderHolder) loaderHolder).routing.nativeLoader;
        return loader.shortestPath(originFloorId, x_1, y_1, destinationFloorId, x_2, y_2, jsonOptionsStr);
    }

    public static class RouteException extends Exception {
        public RouteException(String errorMessage) {
            super(errorMessage);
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
