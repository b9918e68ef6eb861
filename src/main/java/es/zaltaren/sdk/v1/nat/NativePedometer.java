/*
 * Connects Java to a native library that takes accelerometer, gyroscope, magnetic-field and
 * pressure readings through the native methods and hands poses back through receivePose.
 * receivePose throttles those poses to one every 100 ms. It turns the x/y position and heading
 * into map coordinates and a bearing with the dispatcher's converter. It then picks a rotation
 * matrix, either from the shared sensor state or from a pedometer's getRotationMatrix, and
 * broadcasts a Location rebuilt from the dispatcher's last location. The singleton INSTANCE is
 * built during class initialization, just before the static block loads the library.
 */
package es.zaltaren.sdk.v1.nat;

import es.zaltaren.sdk.internal.DeadReckoningTracker;
import es.zaltaren.sdk.internal.EventTelemetry;
import es.zaltaren.sdk.internal.LocationDispatcher;
import es.zaltaren.sdk.internal.RotationMatrixData;
import es.zaltaren.sdk.internal.SensorState;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

/**
 * Used to access a native library, which returns the device position and orientation
 * based on sensor data.
 */
public class NativePedometer {

    /**
     * Declares no methods; receivePose casts whatever sits in poseListener to
     * DeadReckoningTracker, so only that type works here.
     */
    public interface PoseListener {
    }

    public static final NativePedometer INSTANCE = new NativePedometer();

    static {
        // Static initializers run in source order, so this runs after INSTANCE is built; the
        // native methods bind to this library when first called.
        System.loadLibrary("androidPodometro");
    }

    /**
     * Null makes receivePose ignore every pose; a non-null value that is not a
     * DeadReckoningTracker makes it throw ClassCastException.
     */
    public PoseListener poseListener;

    public native boolean isInitialized();

    public native long newPedometer(boolean auxiliar);

    public native long newPedometer(boolean auxiliar, char modo);

    public native long newAltimeter();

    public native void sendAcc(float[] accel, float timestamp);

    public native void sendGyro(float[] gyro, float timestamp);

    public native void sendMagneticField(float[] magneticField, int movimiento, float timestamp);

    public native void sendPressure(long timestamp, float pressure, float altitude);

    public native void initDeadReckoning();

    public native void setServerPose(float x, float y, float phi);

    public native float[] getData();

    public native float[] getDataAltimeter();

    public native float[] getRotationMatrix(float phi);

    public native void stopDeadReckoning();

    public native void setMotionMode(char modo);

    public native boolean isPhoneInHand();

    /**
     * Called by the native library after each processing.
     */
    public void receivePose(float[] pose) {
        if (poseListener != null) {
            // The array layout is x, y, heading, pitch, roll; the later toDegrees and fromRadians
            // calls treat heading, pitch and roll as radians.
            float x = pose[0];
            float y = pose[1];
            float heading = pose[2];
            float pitch = pose[3];
            float roll = pose[4];
            DeadReckoningTracker tracker = (DeadReckoningTracker) poseListener;
            long currentTimeMillis = System.currentTimeMillis();
            // Poses are forwarded at most once every 100 ms
            if (currentTimeMillis - tracker.lastPoseTime > 100L) {
                // The timestamp moves even when the callback is null or the pose is dropped below.
                // With a pose forwarded at 1000 ms, one at 1100 ms is skipped (100 is not above
                // 100) and one at 1101 ms passes.
                tracker.lastPoseTime = currentTimeMillis;
                if (tracker.callback != null) {
                    LocationDispatcher dispatcher = tracker.callback;
                    // Nothing is sent without dead reckoning on and a last location to copy
                    // building, floor and qualities from; a pose whose x or y is exactly 0 is
                    // dropped.
                    if (dispatcher.useDeadReckoning && dispatcher.lastLocation != null && x != 0.0F && y != 0.0F) {
                        CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(x, y);
                        Coordinate coordinate = dispatcher.coordinateConverter.toCoordinate(cartesianCoordinate);
                        Point point = new Point(dispatcher.lastLocation.getBuildingIdentifier(),
                                dispatcher.lastLocation.getFloorIdentifier(), coordinate, cartesianCoordinate);
                        double headingRadians = heading;
                        float headingDegrees = (float) Math.toDegrees(headingRadians);
                        // The converter maps the heading into the map's angle frame and 90° is
                        // added; this bearing, in radians, is what the core pedometer gets when
                        // asked for a rotation matrix.
                        Angle cartesianBearing = Angle.fromDegrees(
                                dispatcher.coordinateConverter.toAngle(Angle.fromRadians(headingRadians)).degrees() + 90.0);
                        if (dispatcher.lastLocation.getBearingQuality() == Location.Quality.HIGH) {
                            // This method only sets the flag and never clears it, so once a
                            // high-quality bearing has been seen, later poses skip the
                            // sensor-state matrix.
                            dispatcher.hasHighBearingQuality = true;
                        }
                        float[] rotationMatrix = null;
                        boolean useGoogleRotation = false;
                        if (!dispatcher.hasHighBearingQuality) {
                            RotationMatrixData rotationData = SensorState.instance.dataOrientCoord;
                            // The sensor-state matrix is chosen only when its data object exists
                            // and both its rotation vector and matrix are non-empty.
                            useGoogleRotation = rotationData != null
                                    && rotationData.rotationVector.length > 0
                                    && rotationData.rotationMatrix.length > 0;
                        }
                        if (useGoogleRotation) {
                            EventTelemetry.log("RotationSource: GOOGLE", "rotation_source");
                            rotationMatrix = SensorState.instance.dataOrientCoord.rotationMatrix;
                        } else if (dispatcher.deadReckoningTracker != null) {
                            EventTelemetry.log("RotationSource: CORE", "rotation_source");
                            DeadReckoningTracker coreTracker = dispatcher.deadReckoningTracker;
                            double radians = cartesianBearing.radians();
                            NativePedometer pedometer = coreTracker.pedometer;
                            // A missing tracker, a missing pedometer or one not yet initialized
                            // leaves rotationMatrix null, and the location is built without one.
                            if (pedometer != null && pedometer.isInitialized()) {
                                rotationMatrix = coreTracker.pedometer.getRotationMatrix((float) radians);
                            }
                        }
                        // Moves negative headings into 0–360: -90° becomes 270°, while 45° stays
                        // 45°.
                        float bearingDegrees = headingDegrees < 0.0F ? headingDegrees + 360.0F : headingDegrees;
                        // The copy of lastLocation keeps its quality and bearing quality but takes
                        // the new bearings, pitch, roll, position and rotation matrix.
                        dispatcher.broadcastLocation(new Location.Builder(dispatcher.lastLocation)
                                .cartesianBearing(Angle.fromDegrees(bearingDegrees), cartesianBearing,
                                        dispatcher.lastLocation.getBearingQuality())
                                .pitch(Angle.fromRadians(pitch)).roll(Angle.fromRadians(roll)).position(point)
                                .quality(dispatcher.lastLocation.getQuality()).rotationMatrix(rotationMatrix).build());
                    }
                }
            }
        }
    }
}
