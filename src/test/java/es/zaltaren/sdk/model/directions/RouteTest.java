/*
 * Checks the directions model on its own, with routes built from hand-made steps on a plane. It
 * covers how a route picks the indication for the step after a given one, the indication texts
 * rendered from the SDK's resources, and that a route and a navigation request read back unchanged
 * from their map form. The Robolectric runner with a plain Application supplies the Context that
 * the text test needs.
 */
package es.zaltaren.sdk.model.directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.navigation.NavigationRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTest {

    /**
     * Every point is in building "1" with Coordinate.EMPTY as its geographic position, so only the
     * floor and the cartesian position matter here.
     */
    static Point point(String floor, double x, double y) {
        return new Point("1", floor, Coordinate.EMPTY, new CartesianCoordinate(x, y));
    }

    /**
     * The step's distance is the plane distance between its ends. For example, (0,0) to (10,0)
     * gives 10.
     */
    static RouteStep step(int id, Point from, Point to) {
        return new RouteStep.Builder().id(id).from(from).to(to)
                .distance(from.getCartesianCoordinate().distanceTo(to.getCartesianCoordinate()))
                .build();
    }

    @Test
    public void nextIndicationIsTheFirstStartingAfterTheStep() {
        Point a = point("1", 0, 0);
        Point b = point("1", 10, 0);
        Point c = point("1", 10, 10);
        Point d = point("2", 10, 10);
        // Steps 1 and 2 stay on floor 1. Step 3 goes from c to d at the same x and y but onto
        // floor 2, which is why it is the step expected to report a floor change.
        List<RouteStep> steps = Arrays.asList(step(1, a, b), step(2, b, c), step(3, c, d));
        Indication goAhead = new Indication(1, 0, 10, 0);
        Indication turn = new Indication(2, Math.PI / 2, 10, 0);
        // The five-argument form is the one that renders as "Go up to floor 2" in the text test
        // below.
        Indication upstairs = new Indication(3, 0, 0, 1, 2);
        Route route = new Route.Builder().steps(steps)
                .indications(Arrays.asList(goAhead, turn, upstairs)).build();

        // After step n the route is expected to give the indication whose first argument is n+1.
        // After the last step it gives the shared Indication.END, compared by identity.
        assertSame(turn, route.indicationForNextStep(1));
        assertSame(upstairs, route.indicationForNextStep(2));
        assertSame(Indication.END, route.indicationForNextStep(3));
        assertSame(d, route.getTo());
        // Id 2 is list index 1, so getStep is expected to look steps up by their id.
        assertSame(steps.get(1), route.getStep(2));
        assertEquals(true, steps.get(2).hasFloorChange());
    }

    @Test
    public void indicationTextsComeFromTheSdkResources() {
        Context context = RuntimeEnvironment.getApplication();

        // 5.2 m renders as 6, so the text is expected to round the distance up to whole metres.
        assertEquals("Go straight for 6 metres",
                new Indication(1, 0, 5.2, 0).toText(context, Locale.ENGLISH));
        assertEquals("Go up to floor 2",
                new Indication(3, 0, 0, 1, 2).toText(context, Locale.ENGLISH));
        // With -2 and no target floor, the four-argument form renders as a count of floors to go
        // down.
        assertEquals("Go down 2 floors",
                new Indication(3, 0, 0, -2).toText(context, Locale.ENGLISH));
    }

    @Test
    public void routeReadsBackFromItsMap() {
        Point a = point("1", 0, 0);
        Point b = point("1", 10, 0);
        Route route = new Route.Builder().steps(Arrays.asList(step(1, a, b))).build();

        // Only the step lists are compared after the round trip through toMap and fromMap.
        Route read = Route.fromMap(route.toMap());

        assertEquals(route.getSteps(), read.getSteps());
    }

    @Test
    public void navigationRequestReadsBackWithItsRoute() {
        Point a = point("1", 0, 0);
        Point b = point("1", 10, 0);
        Route route = new Route.Builder().steps(Arrays.asList(step(1, a, b))).build();
        // The rounding step of 5 has to survive the map round trip alongside the route.
        NavigationRequest request = new NavigationRequest.Builder().route(route).roundIndicationsStep(5).build();

        NavigationRequest read = NavigationRequest.fromMap(request.toMap());

        assertEquals(5, read.getRoundIndicationsStep());
        assertEquals(route.getSteps(), read.getRoute().getSteps());
    }
}
