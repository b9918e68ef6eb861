/*
 * Lets v1-style floor points use the v2 routing pipeline. A point with x, y and an integer floor
 * is turned into a cartographic Point through a CoordinateConverter built from the building's
 * dimensions, center and rotation, and converted back afterwards. computeRoute builds a
 * DirectionsRequest, has the SDK's directions manager validate it, resolves it against the stored
 * PathGraph, builds route steps and flattens them into floor points. fitPositionToNearestPath
 * snaps a point to the nearest node of one of the two graphs.
 */
package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.internal.DirectionsManagerImpl;
import es.zaltaren.sdk.internal.PathGraph;
import es.zaltaren.sdk.internal.PathPoint;
import es.zaltaren.sdk.internal.RouteResolver;
import es.zaltaren.sdk.internal.RouteStepsBuilder;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * WARNING!
 *
 * @hide
 * This class is provided to ease compatibility for developers migrating from v1 to v2.
 * It is not intended to be instantiated by client classes.
 */
@Deprecated
public class ZaltarenRouteCalculator {

    /**
     * These are set only by the three-argument constructor. toPoint needs building and
     * coordinateConverter, which stay null after the no-argument constructor or when building is
     * null.
     */
    public Building building;
    public Collection<Floor> buildingFloors;
    public PathGraph pathGraph;

    /**
     * Set by every computeRoute call and read by fitPositionToNearestPath, so snapping uses the
     * graph of the last routing mode.
     */
    public boolean accessibleMode;
    public CoordinateConverter coordinateConverter;


    /**
     * WARNING!
     *
     * @hide
     * This class is provided to ease compatibility for developers migrating from v1 to v2.
     * It is not intended to be instantiated by client classes.
     */
    public ZaltarenRouteCalculator() {}

    /**
     * WARNING!
     *
     * @hide
     * This class is provided to ease compatibility for developers migrating from v1 to v2.
     * It is not intended to be instantiated by client classes.
     */
    @Deprecated
    public ZaltarenRouteCalculator(Building building, Collection<Floor> buildingFloors, PathGraph pathGraph) {

        this.building = building;
        this.buildingFloors = buildingFloors;
        this.pathGraph = pathGraph;

        if (building != null) {
            coordinateConverter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
        }
    }

    /**
     * @hide
     */
    public final Point toPoint(ZaltarenFloorPoint floorPoint) {
        // The integer floor becomes the floor identifier as text, for example floor 2 becomes "2";
        // toFloorPoint parses it back.
        CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(floorPoint.getX(), floorPoint.getY());

        return new Point(
                building.getIdentifier(),
                String.valueOf(floorPoint.getFloor()),
                coordinateConverter.toCoordinate(cartesianCoordinate),
                cartesianCoordinate
        );
    }

    /**
     * @hide
     */
    public final ZaltarenFloorPoint toFloorPoint(Point point) {
        double x = point.getCartesianCoordinate().getX();
        double y = point.getCartesianCoordinate().getY();

        // A non-numeric identifier falls back to floor 0, so "B1" comes back as floor 0 instead of
        // throwing.
        String floorNumber = point.getFloorIdentifier();
        int floorDepth = 0;
        try {
            floorDepth = Integer.valueOf(floorNumber);
        } catch (NumberFormatException ignore) {
        }

        return new ZaltarenFloorPoint(x, y, floorDepth);
    }

    /**
     * Scans path points on the same floor as origin and keeps the closest one strictly under 500
     * units away, or returns null if none qualifies. With candidates at 620 and 480 the one at 480
     * wins; if every candidate is 500 or more away the result is null. The floor is parsed as in
     * toFloorPoint.
     */
    public final ZaltarenFloorPoint findNearestPoint(Point origin, Iterable<PathPoint> pathPoints) {
        Point nearest = null;
        double minDistance = 500;
        for (Point point : pathPoints) {
            if (!point.sameFloor(origin)) {
                continue;
            }
            double distance = origin.getCartesianCoordinate().distanceTo(point.getCartesianCoordinate());
            if (distance < minDistance) {
                nearest = point;
                minDistance = distance;
            }
        }
        if (nearest == null) {
            return null;
        }
        double x = nearest.getCartesianCoordinate().getX();
        double y = nearest.getCartesianCoordinate().getY();
        String floorIdentifier = nearest.getFloorIdentifier();
        int floorDepth = 0;
        try {
            floorDepth = Integer.valueOf(floorIdentifier);
        } catch (NumberFormatException ignore) {
        }
        return new ZaltarenFloorPoint(x, y, floorDepth);
    }

    public ZaltarenFloorPoint fitPositionToNearestPath(ZaltarenFloorPoint location) {
        // Without a graph the result is null, the same as when no path point is close enough.
        if (this.pathGraph == null) {
            return null;
        }
        Point origin = toPoint(location);
        if (accessibleMode) {
            return findNearestPoint(origin, this.pathGraph.accessibleGraph.points);
        } else {
            return findNearestPoint(origin, this.pathGraph.defaultGraph.points);
        }
    }

    /**
     * @hide
     */
    public static float distanceToGoal(List<ZaltarenFloorPoint> route) {
        // Sums straight-line distances between consecutive points; (0,0), (3,4), (3,10) gives 5 +
        // 6 = 11. An empty route gives Float.MAX_VALUE, so it compares as farther than any real
        // route; a one-point route gives 0, and a null entry anywhere makes the result 0.
        if (route.isEmpty()) {
            return Float.MAX_VALUE;
        }
        float distance = 0;
        for (int i = 1; i < route.size(); i++) {
            Point2f p0 = route.get(i);
            Point2f p1 = route.get(i - 1);
            if (p0 == null || p1 == null) {
                return 0;
            }
            distance += Point2f.dist(p0, p1);
        }
        return distance;
    }

    public List<ZaltarenFloorPoint> computeRoute(
            ZaltarenFloorPoint start,
            ZaltarenFloorPoint goal,
            boolean accessibleMode
    ) {
        // Stored before the graph check, so later snapping follows this mode even when no route is
        // computed.
        this.accessibleMode = accessibleMode;
        if (this.pathGraph == null) {
            return Collections.emptyList();
        }

        DirectionsRequest directionsRequest = new DirectionsRequest.Builder()
                .isAccessible(accessibleMode)
                .from(toPoint(start), Angle.EMPTY)
                .to(toPoint(goal))
                .build();

        Route directions = null;
        DirectionsManagerImpl directionsManager = (DirectionsManagerImpl) ZaltarenSdk.directionsManager();
        Building building = this.building;
        Collection<Floor> buildingFloors = this.buildingFloors;
        PathGraph pathGraph = this.pathGraph;

        directionsManager.validate(directionsRequest);

        // The caller's request is kept so that the Route reports it even if routing below uses the
        // legacy form.
        DirectionsRequest originalRequest = directionsRequest;

        // The request is converted only when it has no legacy options, its accessibility mode is
        // not CHOOSE_SHORTEST and it carries at least one modifier.
        if (!directionsRequest.getOptions().containsLegacyOptions()
                && directionsRequest.getAccessibilityMode() != DirectionsRequest.AccessibilityMode.CHOOSE_SHORTEST
                && !directionsRequest.getOptions().getModifiers().isEmpty()) {

            directionsRequest = directionsRequest.legacyRequest();
        }
        // A ResolveException leaves directions null, and the method then returns an empty list
        // instead of throwing.
        try {
            RouteResolver router = RouteResolver.create(building, pathGraph);
            HashMap<String, Object> resolvedRoute = router.resolve(directionsRequest);
            ArrayList<Point> path = (ArrayList<Point>) resolvedRoute.get("points");
            List<List<Object>> restrictions = (List<List<Object>>) resolvedRoute.get("restrictions");
            List<RouteStep> routeSteps = RouteStepsBuilder.buildRouteSteps(path);

            directions = new Route.Builder()
                    .request(originalRequest)
                    .steps(routeSteps)
                    .indications(null)
                    .building(building)
                    .buildingFloors(buildingFloors)
                    .restrictions(restrictions)
                    .build();
        } catch (RouteResolver.ResolveException ignore) {
        }

        if (directions == null || directions.getSteps() == null) {
            return new ArrayList<>();
        }

        // Convert the internal Point to a public ZaltarenFloorPoint:
        ArrayList<ZaltarenFloorPoint> route = new ArrayList<>();
        // Each step adds its start point and the last step adds the destination, so n steps yield
        // n + 1 floor points.
        for (RouteStep step : directions.getSteps()) {
            route.add(toFloorPoint(step.getFrom()));
        }
        route.add(toFloorPoint(directions.getLastStep().getTo()));
        return route;
    }
}
