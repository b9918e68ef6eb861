package es.zaltaren.sdk.directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.ZaltarenSdkInitTest;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.stub.DashboardServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Directions asked of the SDK the way the app asks them, on the stand-in dashboard's building. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsManagerTest {

    private static DashboardServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DashboardServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Point point(String floor, double x, double y) {
        return new Point("1001", floor, new Coordinate(35.6812, 139.7671), new CartesianCoordinate(x, y));
    }

    @Test
    public void aRouteBetweenTwoFloorsFollowsTheBuildingsPathsWithItsIndications() throws Exception {
        ZaltarenSdk.init(RuntimeEnvironment.getApplication());
        ZaltarenSdk.configuration().setDashboardURL(server.url());

        DirectionsRequest request = new DirectionsRequest.Builder()
                .from(point("2001", 10, 5), Angle.fromDegrees(0))
                .to(point("2002", 20, 20))
                .build();
        ZaltarenSdkInitTest.Result<Route> result = new ZaltarenSdkInitTest.Result<>();
        ZaltarenSdk.directionsManager().requestDirections(request, result);
        ZaltarenSdkInitTest.await(result::done);

        Route route = result.value.get();
        assertNotNull(String.valueOf(result.error.get()), route);
        // 1 -> 2 -> 4 on the first floor, the stairs to 5 and on to 6 on the second
        assertEquals("2001", route.getFirstStep().getFrom().getFloorIdentifier());
        assertEquals("2002", route.getLastStep().getTo().getFloorIdentifier());
        assertFalse(route.getIndications().isEmpty());
        assertEquals(Indication.Action.CHANGE_FLOOR.name(), Indication.indicationTypeOf(
                route.getIndications().get(route.getIndications().size() - 2)).name());
    }
}
