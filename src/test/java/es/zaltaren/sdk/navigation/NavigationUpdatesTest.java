/*
 * Drives the navigation manager end to end with a real route. setUp resolves a route from A to C
 * over a small path graph, turns its points into steps and indications, attaches building and
 * floor data, and starts navigation with a listener that records progress and events. Each test
 * then feeds locations through update(), which also runs the listener calls posted to the main
 * looper. The thresholds are 2 m to the goal and 3 m off the route.
 */
package es.zaltaren.sdk.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.internal.IndicationsBuilder;
import es.zaltaren.sdk.internal.NavigationManagerImpl;
import es.zaltaren.sdk.internal.PathGraph;
import es.zaltaren.sdk.internal.PathPoint;
import es.zaltaren.sdk.internal.PositionBuffers;
import es.zaltaren.sdk.internal.RouteResolver;
import es.zaltaren.sdk.internal.RouteStepsBuilder;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SDK's navigation manager following a route computed on a one-floor path graph
 * A(0,0)-B(10,0)-C(10,10), fed with locations along it and away from it.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationUpdatesTest {

    NavigationManagerImpl manager;
    Route route;
    /**
     * Only the two-argument onProgress fills this list; the one-argument callback is ignored.
     */
    final List<NavigationProgress> progress = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    /**
     * Holds the route handed to onDestinationReached, so the test can check it is the very route
     * requested.
     */
    Route reachedRoute;

    /**
     * The geographic position is derived from the cartesian one: each metre is 1e-5 degrees away
     * from (42, -8). For example, x = 10 gives longitude -7.9999. node() uses the same mapping, so
     * graph nodes and points agree.
     */
    static Point point(double x, double y) {
        return new Point("b1", "1", new Coordinate(42 + y / 1e5, -8 + x / 1e5),
                new CartesianCoordinate(x, y));
    }

    static PathPoint node(String id, double x, double y) {
        return new PathPoint(id, "b1", "1", new Coordinate(42 + y / 1e5, -8 + x / 1e5),
                new CartesianCoordinate(x, y));
    }

    /**
     * Each location is stamped with the current time, has accuracy 1 and high quality, and carries
     * empty cartesian bearings.
     */
    static Location location(double x, double y) {
        return new Location.Builder(System.currentTimeMillis(), "test", point(x, y), 1f)
                .cartesianBearing(Angle.EMPTY, Angle.EMPTY)
                .quality(Location.Quality.HIGH)
                .build();
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // Stands in for the positioning: navigation only adds and removes itself as listener.
        ZaltarenSdk.setSimulatedLocationManager((LocationManager) Proxy.newProxyInstance(
                LocationManager.class.getClassLoader(), new Class<?>[]{LocationManager.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        // This is a static field, so each test starts with a new instance built with 0L.
        ServiceLocator.locationListener = new PositionBuffers(0L);

        // The graph is an L: A to B runs 10 m along x, then B to C runs 10 m along y, for 20 m in
        // total.
        PathPoint a = node("A", 0, 0), b = node("B", 10, 0), c = node("C", 10, 10);
        PathGraph graph = new PathGraph("b1", Arrays.asList(a, b, c), Arrays.asList(
                new PathGraph.Edge(a, b, true, null), new PathGraph.Edge(b, c, true, null)));
        DirectionsRequest request = new DirectionsRequest.Builder()
                .from(point(0, 0), Angle.EMPTY).to(point(10, 10)).build();
        // resolve returns a map, and its "points" entry is cast to a list of points; that cast is
        // why setUp suppresses unchecked warnings.
        List<Point> points = (List<Point>) RouteResolver.create(null, graph).resolve(request).get("points");
        List<RouteStep> steps = RouteStepsBuilder.buildRouteSteps(points);
        // Floor "1" is given level 0, matching the floor built below, for the indications builder.
        Map<String, Integer> floors = Collections.singletonMap("1", 0);

        Building.Builder building = new Building.Builder();
        building.identifier = "b1";
        building.dimensions = new Dimensions(100, 100);
        building.center = new Coordinate(42, -8);
        building.rotation = Angle.EMPTY;
        Floor.Builder floor = new Floor.Builder().buildingIdentifier("b1").level(0);
        floor.identifier = "1";
        route = new Route.Builder().request(request).steps(steps)
                .indications(new IndicationsBuilder().buildIndications(steps, floors, Angle.EMPTY))
                .building(building.build())
                .buildingFloors(Collections.singletonList(floor.build()))
                .restrictions(new ArrayList<>())
                .build();

        // The listener passed here is the one whose calls fill progress, events and reachedRoute.
        manager = new NavigationManagerImpl();
        manager.requestNavigationUpdates(new NavigationRequest.Builder()
                .route(route)
                .distanceToGoalThreshold(2)
                .outsideRouteThreshold(3)
                .build(), new NavigationListener() {
            @Override public void onProgress(NavigationProgress p) { }
            @Override public void onProgress(NavigationProgress p, Route r) { progress.add(p); }
            @Override public void onStart(Route r) { events.add("start"); }
            @Override public void onDestinationReached() { }
            @Override public void onDestinationReached(Route r) { events.add("arrived"); reachedRoute = r; }
            @Override public void onUserOutsideRoute() { events.add("outside"); }
            @Override public void onCancellation() { events.add("cancelled"); }
        });
    }

    /** Feeds a location and lets the events posted to the main thread arrive. */
    boolean update(double x, double y) {
        // Listener calls are posted to the main thread, so the looper is drained before the caller
        // asserts on the recorded lists.
        boolean handled = manager.updateWithLocation(location(x, y));
        ShadowLooper.idleMainLooper();
        return handled;
    }

    @After
    public void tearDown() {
        // Clears the simulated location manager so the proxy does not reach later tests.
        ZaltarenSdk.setSimulatedLocationManager(null);
    }

    @Test
    public void locationOnTheRouteReportsProgress() {
        // (5, 0.5) lies 0.5 m off A-B, inside the 3 m threshold. The remaining distance is 5 m to
        // B plus 10 m to C, giving the expected 15.
        assertTrue(update(5, 0.5));

        assertEquals(1, progress.size());
        assertEquals(15.0, progress.get(0).getDistanceToGoal(), 1.0);
        assertTrue(manager.isRunning());
    }

    @Test
    public void indicationDistanceIsRoundedUpToTheRequestedStep() {
        // This second request passes no listener, yet progress is read afterwards, so the listener
        // from setUp is expected to stay attached.
        manager.requestNavigationUpdates(new NavigationRequest.Builder()
                .route(route)
                .distanceToGoalThreshold(2)
                .outsideRouteThreshold(3)
                .roundIndicationsStep(3)
                .build());

        // 9.5 m to B, the end of the first step: the next multiple of 3 up is 12.
        update(0.5, 0);

        // Reads the latest progress entry, which comes from the location just fed.
        assertEquals(12.0, progress.get(progress.size() - 1).getCurrentIndication().getDistance(), 0.0);
    }

    @Test
    public void locationAwayFromTheRouteReportsUserOutside() {
        // (3, 8) is 8 m from segment A-B and 7 m from B-C, both beyond the 3 m outside threshold.
        update(3, 8);

        assertTrue(events.toString(), events.contains("outside"));
    }

    @Test
    public void locationAtTheGoalReportsArrivalAndStops() {
        // The first location puts the user on the route. (10, 9.5) is then 0.5 m from C, under the
        // 2 m goal threshold.
        update(5, 0);
        update(10, 9.5);

        assertTrue(events.toString(), events.contains("arrived"));
        assertSame(route, reachedRoute);
        // Arrival is also expected to stop the manager.
        assertTrue(!manager.isRunning());
    }
}
