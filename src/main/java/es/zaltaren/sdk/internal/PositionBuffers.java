/*
 * Session state for building outgoing positioning messages: the device mac, session timestamp,
 * current building, coordinate converter and last-seen times per source. buildZaltarenMessage
 * stamps a message header with the current time and the building's numeric id. toPositionBuilder
 * turns an Android Location into a message carrying both the raw earth location and a pose in the
 * building's Cartesian frame. building must be set before either method is called, and
 * coordinateConverter before toPositionBuilder.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.os.Build;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.List;

public final class PositionBuffers {

    public long lastLocationTime = 0;
    public long lastSensorTime = 0;
    public long lastMotionTime = 0;
    public long lastOrientationTime = 0;

    public long lastPressureTime = 0;
    public long lastWifiTime = 0;

    public long lastAltimeterTime = 0;

    public final long mac;

    public List<Long> scanTimestamps;
    public List<Long> stepTimestamps;
    public long timestampSession = 0;
    public Building2 building;

    public LocationRequest locationRequest;
    public CoordinateConverter coordinateConverter;

    public Route routeNavigationRequested;

    public PositionBuffers(long mac) {
        this.mac = mac;
    }

    public final Messages.ZaltarenMessage.Builder buildZaltarenMessage() {
        long timestamp = System.currentTimeMillis();
        // The building identifier must be a decimal integer string; anything else throws
        // NumberFormatException.
        int buildingId = Integer.parseInt(building.getIdentifier());
        return Messages.ZaltarenMessage.newBuilder()
                .setMac(mac)
                .setTimestamp(timestamp)
                .setBuildingId(buildingId)
                .setTimestampSession(timestampSession);
    }

    public final PositionMessage.Builder toPositionBuilder(Location location) {
        Coordinate coordinate = new Coordinate(location.getLatitude(), location.getLongitude());
        CartesianCoordinate cartesianCoordinate = coordinateConverter.toCartesianCoordinate(coordinate);
        // y is flipped against the building height; for example, height 50 and y 12 give 38.
        double yInverted = building.getDimensions().getHeight() - cartesianCoordinate.getY();
        CartesianCoordinate cartesianCoordinateYInverted = new CartesianCoordinate(cartesianCoordinate.getX(), yInverted);

        Angle locationAngleInNorthCounterClockWise = Angle.fromDegrees(location.getBearing());
        Angle buildingAngle = building.getRotation();
        // Converts the bearing into the building frame. For example, bearing 30 and rotation 10
        // give -30 - 10 + 90 = 50 degrees.
        double degrees = -locationAngleInNorthCounterClockWise.degrees() - buildingAngle.degrees() + 90.0;
        // Java's % keeps the sign of the dividend, so adding 360 and taking % again maps any value
        // into [0, 360). For example, -100 becomes 260.
        degrees = (degrees % 360 + 360) % 360;
        Angle cartesianAngle = Angle.fromDegrees(degrees);

        LocationProto2.Builder locBuilder = LocationProto2.newBuilder()
                .setLatitude((float) location.getLatitude())
                .setLongitude((float) location.getLongitude())
                .setAccuracy(location.getAccuracy())
                .setBearing(location.getBearing())
                .setSpeed(location.getSpeed())
                .setAltitude(location.getAltitude())
                .setTimestamp(location.getTime());
        // These accuracy getters exist only from API 26, so on older devices the location is sent
        // without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            locBuilder.setBearingAccuracy(location.getBearingAccuracyDegrees())
                    .setSpeedAccuracy(location.getSpeedAccuracyMetersPerSecond())
                    .setVerticalAccuracy(location.getVerticalAccuracyMeters());
        }
        Pose.Builder poseBuilder = Pose.newBuilder()
                .setX((float) cartesianCoordinateYInverted.getX())
                .setY((float) cartesianCoordinateYInverted.getY())
                .setYaw((float) cartesianAngle.radians());

        return PositionMessage.newBuilder()
                .withEarthLocation(locBuilder)
                .withPose(poseBuilder);
    }


    /**
     * Direction of a floor transition: none, up or down.
     */
    public enum FloorChange {
        WITHOUT_CHANGE,
        UP,
        DOWN;

    }
}
