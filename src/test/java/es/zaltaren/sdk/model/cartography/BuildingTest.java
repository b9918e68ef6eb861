/*
 * Checks Building geometry: the corners from getBounds, with and without rotation, the round trip
 * of an indoor point between Cartesian and geographic coordinates, and route points read from a
 * device's custom field. building() makes the same 100 by 50 m building at any rotation.
 */
package es.zaltaren.sdk.model.cartography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Bounds;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A 100 x 50 m building centred in Santiago de Compostela.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildingTest {

    static Building building(double rotationDegrees) {
        return new Building.Builder()
                .name("Mall")
                .dimensions(new Dimensions(100, 50))
                .center(new Coordinate(42.8782, -8.5448))
                .rotation(Angle.fromDegrees(rotationDegrees))
                .build();
    }

    @Test
    public void boundsAreTheCornersOfTheBuilding() {
        // Rotation 0, so the sides run along parallels and meridians.
        Bounds bounds = building(0).getBounds();

        // Without rotation the north corners lie north of the south ones, and the east corners
        // east of the west ones.
        assertTrue(bounds.getNorthEast().getLatitude() > bounds.getSouthEast().getLatitude());
        assertTrue(bounds.getNorthEast().getLongitude() > bounds.getNorthWest().getLongitude());
        // Sides and diagonal measure as the building's dimensions, within a metre.
        assertEquals(100, bounds.getSouthWest().distanceTo(bounds.getSouthEast()), 1);
        assertEquals(50, bounds.getSouthWest().distanceTo(bounds.getNorthWest()), 1);
        // The diagonal is hypot(100, 50), about 111.8 m.
        assertEquals(Math.hypot(100, 50), bounds.getSouthWest().distanceTo(bounds.getNorthEast()), 1);
    }

    @Test
    public void rotatedBoundsKeepTheirSize() {
        // Rotated by 30 degrees, the sides keep their lengths.
        Bounds bounds = building(30).getBounds();

        assertEquals(100, bounds.getSouthWest().distanceTo(bounds.getSouthEast()), 1);
        // Rotated, the south side no longer runs along a parallel.
        assertTrue(Math.abs(bounds.getSouthWest().getLatitude()
                - bounds.getSouthEast().getLatitude()) > 1e-5);
    }

    @Test
    public void indoorPointConvertsBetweenCartesianAndGeographic() {
        // At 30 degrees, (20, 10) m converted to a coordinate and back must return within 1 cm.
        Building building = building(30);
        CartesianCoordinate cartesian = new CartesianCoordinate(20, 10);

        Coordinate coordinate = new Point(building, "1", cartesian).getCoordinate();
        CartesianCoordinate back = new Point(building, "1", coordinate).getCartesianCoordinate();

        assertEquals(20, back.getX(), 0.01);
        assertEquals(10, back.getY(), 0.01);
    }

    @Test
    public void routePointsForDeviceComeFromItsCustomField() {
        // The field key is "route_points_" plus the device id, its value a JSON array of points
        // with floorIdentifier, x and y.
        Building.Builder builder = new Building.Builder();
        builder.customFields(Collections.singletonMap("route_points_7",
                "[{\"floorIdentifier\":\"3\",\"x\":1.5,\"y\":2}]"));
        Building building = builder.dimensions(new Dimensions(100, 50))
                .center(new Coordinate(42.8782, -8.5448))
                .build();

        List<Point> points = building.routePointsForDevice("7");

        assertEquals(1, points.size());
        assertEquals("3", points.get(0).getFloorIdentifier());
        assertEquals(1.5, points.get(0).getCartesianCoordinate().getX(), 0);
        // Device "8" has no such field, giving an empty list.
        assertTrue(building.routePointsForDevice("8").isEmpty());
    }
}
