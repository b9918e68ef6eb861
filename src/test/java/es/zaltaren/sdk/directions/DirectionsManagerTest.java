/*
 * Exercises the SDK's directions against a dashboard server that the class starts locally, once
 * for all of its tests. Each test initialises the SDK, points its configuration at that server's
 * URL, then waits on the SDK's callback through ZaltarenSdkInitTest.await before it reads a
 * result. The first test fetches building 1001's info and finds its points of interest by name
 * with poi. It checks that each one's latitude and longitude convert to its stored x/y, then asks
 * route for paths with and without accessibility. The second test asks for directions in a
 * building the dashboard does not serve and expects an error code.
 */
package es.zaltaren.sdk.directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.ZaltarenSdkInitTest;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.stub.DashboardServer;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Directions asked of the SDK the way the app asks them, on the stand-in dashboard's building. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsManagerTest {

    /**
     * Shared by both tests: startServer starts it once before the class and stopServer stops it
     * once after, so no test may stop it itself.
     */
    private static DashboardServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DashboardServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Searches the indoor POIs for an exact, case-sensitive name and returns the first match. When
     * no POI matches it fails the test with the whole list in the message instead of returning
     * null, so callers never get a missing POI.
     */
    static Poi poi(BuildingInfo info, String name) {
        for (Poi poi : info.getIndoorPOIs()) {
            if (name.equals(poi.getName())) {
                return poi;
            }
        }
        throw new AssertionError("no POI " + name + " in " + info.getIndoorPOIs());
    }

    /**
     * Builds a request from one POI's position to another's with a starting heading of 0 degrees
     * and the given accessibility flag, then blocks until the callback completes. The Result holds
     * the route in value on success or the failure in error, and each caller reads the one it
     * expects.
     */
    static ZaltarenSdkInitTest.Result<Route> route(Poi from, Poi to, boolean accessible) throws Exception {
        DirectionsRequest request = new DirectionsRequest.Builder()
                .from(from.getPosition(), Angle.fromDegrees(0))
                .to(to.getPosition())
                .isAccessible(accessible)
                .build();
        ZaltarenSdkInitTest.Result<Route> result = new ZaltarenSdkInitTest.Result<>();
        ZaltarenSdk.directionsManager().requestDirections(request, result);
        // Without this wait the request could still be pending when the caller reads value or
        // error.
        ZaltarenSdkInitTest.await(result::done);
        return result;
    }

    @Test
    public void routesBetweenTheBuildingsPoisFollowItsPathsWithTheirIndications() throws Exception {
        ZaltarenSdk.init(RuntimeEnvironment.getApplication());
        // The dashboard URL is set after init and before any fetch, so the building info comes
        // from the local server.
        ZaltarenSdk.configuration().setDashboardURL(server.url());
        ZaltarenSdkInitTest.Result<BuildingInfo> info = new ZaltarenSdkInitTest.Result<>();
        ZaltarenSdk.communicationManager().fetchBuildingInfo("1001", info);
        ZaltarenSdkInitTest.await(info::done);

        // Cast to Building to reach the dimensions, center and rotation that the coordinate
        // converter needs.
        Building building = (Building) info.value.get().getBuilding();
        Poi cafe = poi(info.value.get(), "Cafe");
        Poi books = poi(info.value.get(), "Book store");
        Poi toilets = poi(info.value.get(), "Toilets 1F");
        assertEquals("2001", cafe.getFloorIdentifier());
        assertEquals("2002", books.getFloorIdentifier());
        // Each POI's lat/lng lies on its x/y in the building's frame.
        CoordinateConverter frame = new CoordinateConverter(building.getDimensions(), building.getCenter(),
                building.getRotation());
        // A tolerance of 0.1 on each axis allows for rounding between the stored x/y and the
        // converted lat/lng.
        for (Poi poi : Arrays.asList(cafe, books, toilets)) {
            CartesianCoordinate xy = frame.toCartesianCoordinate(poi.getCoordinate());
            assertEquals(poi.getName(), poi.getCartesianCoordinate().getX(), xy.getX(), 0.1);
            assertEquals(poi.getName(), poi.getCartesianCoordinate().getY(), xy.getY(), 0.1);
        }
        assertEquals(1, info.value.get().getOutdoorPOIs().size());
        assertEquals(1, info.value.get().getGeofences().size());

        // With accessibility off the route may take stairs, so the cafe on floor 2001 can reach
        // the book store on floor 2002.
        Route route = route(cafe, books, false).value.get();
        assertNotNull(route);
        // 1 -> 2 -> 4 on the first floor, the stairs to 5 and on to 6 on the second
        assertEquals("2001", route.getFirstStep().getFrom().getFloorIdentifier());
        assertEquals("2002", route.getLastStep().getTo().getFloorIdentifier());
        assertFalse(route.getIndications().isEmpty());
        // The indication just before the last one must be a floor change. The names are compared,
        // so the check holds as long as both enums share the CHANGE_FLOOR constant name.
        assertEquals(Indication.Action.CHANGE_FLOOR.name(), Indication.indicationTypeOf(
                route.getIndications().get(route.getIndications().size() - 2)).name());

        Route accessible = route(cafe, toilets, true).value.get();
        assertNotNull(accessible);
        // The accessible route must end at x = 50 in the building frame, to within 1e-6.
        assertEquals(50, accessible.getLastStep().getTo().getCartesianCoordinate().getX(), 1e-6);
        // The only way up is the stairs.
        assertNotNull(route(cafe, books, true).error.get());
    }

    @Test
    public void directionsInABuildingThatTheDashboardLacksEndInAnError() throws Exception {
        ZaltarenSdk.init(RuntimeEnvironment.getApplication());
        ZaltarenSdk.configuration().setDashboardURL(server.url());
        // The dashboard has no building 9999, so this request cannot be routed. Both points share
        // floor 1 and differ only in their x/y.
        Point from = new Point("9999", "1", new Coordinate(35.68, 139.76), new CartesianCoordinate(1, 1));
        Point to = new Point("9999", "1", new Coordinate(35.68, 139.76), new CartesianCoordinate(5, 5));
        ZaltarenSdkInitTest.Result<Route> result = new ZaltarenSdkInitTest.Result<>();
        ZaltarenSdk.directionsManager().requestDirections(new DirectionsRequest.Builder()
                .from(from, Angle.fromDegrees(0)).to(to).build(), result);
        ZaltarenSdkInitTest.await(result::done);
        // Asserts the exact error code, so a success or any other failure fails the test.
        assertEquals(3011, result.error.get().getCode());
    }
}
