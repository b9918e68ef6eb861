/*
 * Tests routing without the SDK or a server. setUp parses PATHS into a fresh PathGraph for each
 * test, and RouteResolver resolves requests on it directly. The first test then feeds the points
 * through RouteStepsBuilder and IndicationsBuilder to check the indications. The expected lists
 * follow by hand from the graph below.
 */
package es.zaltaren.sdk.directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zaltaren.sdk.internal.IndicationsBuilder;
import es.zaltaren.sdk.internal.PathGraph;
import es.zaltaren.sdk.internal.RouteResolver;
import es.zaltaren.sdk.internal.RouteStepsBuilder;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Circle;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Routes on a small two-floor graph read from a paths.json document: A-B-C on floor 1, stairs C-D,
 * D-E on floor 2, and a longer accessible way through the elevator H-I.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteOnPathGraphTest {

    static final String PATHS = "{\"nodes\":["
            + node("A", "1", 0, 0) + "," + node("B", "1", 10, 0) + "," + node("C", "1", 10, 10) + ","
            + node("H", "1", 20, 0) + "," + node("D", "2", 10, 10) + "," + node("E", "2", 0, 10) + ","
            + node("I", "2", 20, 0) + "],\"links\":["
            + link("A", "B", true, "") + "," + link("B", "C", true, "") + ","
            + link("C", "D", false, "\"stairs\"") + "," + link("D", "E", true, "") + ","
            + link("B", "H", true, "") + "," + link("H", "I", true, "\"elevator\"") + ","
            + link("I", "D", true, "") + "]}";

    PathGraph graph;

    /**
     * Lat/lng come from x/y as 42 + y/1e5 and -8 + x/1e5, e.g. C at 10,10 gives 42.0001 and
     * -7.9999. point uses the same mapping, so the two agree.
     */
    static String node(String id, String floor, double x, double y) {
        return "{\"id\":\"" + id + "\",\"floor_id\":\"" + floor + "\",\"x\":" + x + ",\"y\":" + y
                + ",\"latitude\":" + (42 + y / 1e5) + ",\"longitude\":" + (-8 + x / 1e5) + "}";
    }

    /**
     * tags is pasted raw into the array, so the caller must quote each tag: "" gives an empty list
     * and the quoted stairs gives a one-element list.
     */
    static String link(String from, String to, boolean accessible, String tags) {
        return "{\"origin\":\"" + from + "\",\"destination\":\"" + to + "\",\"accessible\":"
                + accessible + ",\"tags\":[" + tags + "]}";
    }

    /**
     * Building id b1 matches the building the graph is built with in setUp.
     */
    static Point point(String floor, double x, double y) {
        return new Point("b1", floor, new Coordinate(42 + y / 1e5, -8 + x / 1e5),
                new CartesianCoordinate(x, y));
    }

    @Before
    public void setUp() throws Exception {
        Building.Builder building = new Building.Builder();
        building.identifier = "b1";
        graph = PathGraph.fromJson(PATHS, building.build());
    }

    /**
     * Each point becomes floor:x,y with coordinates cut to int, e.g. floor 1 at 10.0,0.0 gives
     * 1:10,0.
     */
    static List<String> route(List<Point> points) {
        List<String> route = new ArrayList<>();
        for (Point p : points) {
            route.add(p.getFloorIdentifier() + ":" + (int) p.getCartesianCoordinate().getX()
                    + "," + (int) p.getCartesianCoordinate().getY());
        }
        return route;
    }

    @SuppressWarnings("unchecked")
    List<Point> resolve(DirectionsRequest request) throws RouteResolver.ResolveException {
        return (List<Point>) RouteResolver.create(null, graph).resolve(request).get("points");
    }

    @Test
    public void shortestRouteTakesTheStairsWithItsIndicationsInOrder() throws Exception {
        DirectionsRequest request = new DirectionsRequest.Builder()
                .from(point("1", 0, 1), Angle.fromRadians(0))
                .to(point("2", 0, 10))
                .build();

        // The origin 0,1 is off the graph, so the route starts there and joins node A at 0,0
        // before following A-B-C-D-E. The destination 0,10 on floor 2 coincides with E.
        List<Point> points = resolve(request);
        assertEquals(java.util.Arrays.asList("1:0,1", "1:0,0", "1:10,0", "1:10,10", "2:10,10", "2:0,10"),
                route(points));

        List<RouteStep> steps = RouteStepsBuilder.buildRouteSteps(points);
        // Maps floor ids to levels: floor 1 is level 0 and floor 2 is level 1.
        Map<String, Integer> floors = new HashMap<>();
        floors.put("1", 0);
        floors.put("2", 1);
        List<Indication> indications = new IndicationsBuilder().buildIndications(steps, floors,
                request.getBearingFrom());
        List<Indication.Action> actions = new ArrayList<>();
        for (Indication indication : indications) {
            actions.add(Indication.indicationTypeOf(indication));
        }
        int firstTurn = actions.indexOf(Indication.Action.TURN);
        int floorChange = actions.indexOf(Indication.Action.CHANGE_FLOOR);
        // A turn must come before the change of floor.
        assertTrue(actions.toString(), firstTurn >= 0 && floorChange > firstTurn);
        // Going from level 0 to level 1 gives a distance to the next level of 1.
        assertEquals(1, Indication.distanceToNextLevelOf(indications.get(floorChange)));
    }

    @Test
    public void accessibleRouteAvoidsTheStairs() throws Exception {
        DirectionsRequest request = new DirectionsRequest.Builder()
                .from(point("1", 0, 0), Angle.EMPTY)
                .to(point("2", 0, 10))
                .isAccessible(true)
                .build();

        // The stairs C-D are not accessible, so the route goes from B to H, takes the elevator to
        // I, then goes on to D and E.
        assertEquals(java.util.Arrays.asList("1:0,0", "1:10,0", "1:20,0", "2:20,0", "2:10,10", "2:0,10"),
                route(resolve(request)));
    }

    @Test
    public void originInsideAnExcludedRegionGivesNoRoute() {
        // The circle of radius 2 around 1,0 on floor 1 contains the origin A at 0,0, which lies 1
        // from its centre.
        DirectionsRequest request = new DirectionsRequest.Builder()
                .from(point("1", 0, 0), Angle.EMPTY)
                .to(point("2", 0, 10))
                .excluding(new Circle(point("1", 1, 0), 2f))
                .build();
        try {
            resolve(request);
            // fail throws an AssertionError, which the catch does not take, so a found route fails
            // the test.
            fail("a route was found");
        } catch (RouteResolver.ResolveException e) {
            assertEquals(DirectionsManager.Code.ORIGIN_OR_DESTINATION_EXCLUDED, e.getCode());
        }
    }
}
