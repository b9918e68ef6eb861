/*
 * Checks three things in the location model. A Location carrying position, accuracy, time,
 * cartesian bearing, quality and device id must read back from its map form with the same values.
 * Angles must be normalised into (-π, π]. Distances must be great-circle metres for geographic
 * coordinates and plain Euclidean for cartesian ones.
 */
package es.zaltaren.sdk.model.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.Map;

import org.junit.Test;

public class LocationTest {

    @Test
    public void locationReadsBackFromItsMap() {
        Point point = new Point("12", "3", new Coordinate(42.1, -8.2), new CartesianCoordinate(4, 5));
        // Two angles (90° and 120°) go to cartesianBearing. The check on getBearing further down
        // expects 120°, the second one.
        Location location = new Location.Builder(1000L, "ZALTAREN_PROVIDER", point, 2.5f)
                .cartesianBearing(Angle.fromDegrees(90), Angle.fromDegrees(120), Location.Quality.HIGH)
                .quality(Location.Quality.HIGH)
                .deviceId("99")
                .build();

        Map<String, Object> map = location.toMap();
        Location read = Location.fromMap(map);

        assertEquals(point, read.getPosition());
        assertEquals(2.5f, read.getAccuracy(), 0);
        assertEquals(1000L, read.getTime());
        assertEquals(120, read.getBearing().degrees(), 1e-9);
        assertTrue(read.hasCartesianBearing());
        assertEquals(Location.Quality.HIGH, read.getBearingQuality());
        assertEquals("99", read.getDeviceId());
    }

    @Test
    public void angleIsNormalisedToMinusPiPi() {
        assertEquals(-Math.PI / 2, Angle.fromDegrees(270).radiansMinusPiPi(), 1e-9);
        // -180° comes back as +π and not -π, so the range is closed at π and open at -π.
        assertEquals(Math.PI, Angle.fromDegrees(-180).radiansMinusPiPi(), 1e-9);
        // 765° minus two full turns is 45°, which is π/4.
        assertEquals(Math.PI / 4, Angle.fromDegrees(45 + 720).radiansMinusPiPi(), 1e-9);
    }

    @Test
    public void coordinateDistanceIsGreatCircleMetres() {
        // One degree of latitude is about 111.2 km.
        assertEquals(111195, new Coordinate(0, 0).distanceTo(new Coordinate(1, 0)), 10);
        // The offsets are 3 and 4, a 3-4-5 triangle, so the distance is exactly 5 with no
        // tolerance.
        assertEquals(5, new CartesianCoordinate(1, 1).distanceTo(new CartesianCoordinate(4, 5)), 0);
    }
}
