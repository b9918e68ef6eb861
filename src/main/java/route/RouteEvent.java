/*
 * Turns an SDK Route into the app's list of GeoPoints and two distance ends. The constructor walks
 * the steps, taking each step's from point and then the last step's to point, and converts
 * coordinates and floor through toGeoPoint. The origin distance is the first step's
 * distanceToGoal, and the destination is always 0.
 */
package route;

import java.util.ArrayList;
import java.util.List;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;

import jp.co.bralavel.app.pinnar.common.googleapi.model.GeoPoint;
import jp.co.bralavel.app.pinnar.map.util.LocationTracker;

/**
 * An indoor route from the positioning SDK as the map draws it: the points of its steps in order
 * (each step's start, then the last step's end), with the floor each lies on, and the remaining
 * distance in metres at the origin and at the destination.
 */
public final class RouteEvent {

    /** A distance value at one end of the route. */
    public static final class End {
        public final double value;

        public End(double value) {
            this.value = value;
        }
    }

    public final ArrayList<GeoPoint> points = new ArrayList<>();
    public final End origin;
    public final End destination;

    public RouteEvent(Route route) {
        // A null or empty step list leaves points empty and the origin at 0.
        List<RouteStep> steps = route.getSteps();
        double total = 0;
        if (steps != null && !steps.isEmpty()) {
            RouteStep first = steps.get(0);
            // The first step's distance to the goal is used as the length of the whole route.
            total = first.distanceToGoal;
            for (RouteStep step : steps) {
                points.add(toGeoPoint(step.from));
            }
            // With n steps the list holds n + 1 points; steps A→B and B→C give A, B, C.
            points.add(toGeoPoint(steps.get(steps.size() - 1).to));
        }
        origin = new End(total);
        destination = new End(0);
    }

    private static GeoPoint toGeoPoint(Point point) {
        GeoPoint geoPoint = new GeoPoint();
        geoPoint.latitude = point.getCoordinate().getLatitude();
        geoPoint.longitude = point.getCoordinate().getLongitude();
        // The app's floor level (floor * 10 + 500) of the SDK's floor, -1 where none is known.
        Floor floor = point.getFloorIdentifier() == null ? null
                : LocationTracker.floorsByIdentifier.get(point.getFloorIdentifier());
        // Floors are looked up in LocationTracker's static map, so a floor missing from it also
        // gives -1; SDK floor 2 gives 520 and floor -1 gives 490.
        geoPoint.floorIndex = floor != null ? floor.getFloor() * 10 + 500 : -1;
        return geoPoint;
    }
}
