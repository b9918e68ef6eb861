/*
 * Holds one position fix: coordinates, altitude, floor code, accuracies, bearing, speed and
 * timing. It is built from a LatLng, a platform Location, raw values, or an SDK location merged
 * with the previous state. Floor levels use the code floor*10+500, with -1 for unknown. toLatLng
 * and toLocation convert the fix back; latLng and extras are transient and so empty after
 * deserialization. clone is shallow, so a clone shares floorLevel and rotationMatrix with its
 * source, and a change made through either shows in both.
 */
package app.map.model;

import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Location;

import java.io.Serializable;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.map.util.LocationTracker;

/**
 * 位置情報
 */
public final class CameraState implements Cloneable, Serializable {
    /**
     * Cache for toLatLng, rebuilt whenever latitude or longitude no longer match it.
     */
    public transient LatLng latLng;
    public double latitude;
    public double longitude;
    public double altitude;
    /**
     * The field is final, so callers change the floor through level rather than by replacing this
     * object.
     */
    public final FloorLevel floorLevel = new FloorLevel();

    public float accuracy;
    public float[] rotationMatrix = new float[9];
    public boolean hasRotationMatrix;
    public long time;
    public long elapsedRealtimeNanos;
    public float speed;
    public float bearing;
    public float bearingAccuracy;
    public String provider;
    public float speedAccuracy; // m/s （Android 8以降）
    public float verticalAccuracy;
    public double elapsedUncertaintyNanos; // Android 10 → ElapsedRealtimeUncertaintyNanos
    /** Altitude above mean sea level (Android 14); cleared with the rest of the fix. */
    public double mslAltitude;
    /** The extras of the platform fix. */
    public transient android.os.Bundle extras;

    /**
     * A null LatLng gives 0,0 with altitude 0 and the unknown floor -1.
     */
    public CameraState(LatLng latLng) {
        this(
                latLng != null ? latLng.latitude : 0,
                latLng != null ? latLng.longitude : 0,
                0,
                -1
        );
    }

    /**
     * Only the coordinates are read here, so altitude stays 0 and the floor stays unknown;
     * updateFrom fills accuracy, time, bearing, speed and provider.
     */
    public CameraState(android.location.Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.updateFrom(location);
    }

    public CameraState(double latitude, double longitude, double altitude, int floorLevel) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.floorLevel.level = floorLevel;
    }

    public CameraState(LocationTracker.LocatedPosition le, CameraState cs) {
        final Location location = le.location;
        this.rotationMatrix = location.getRotationMatrix();
        this.hasRotationMatrix = location.hasRotationMatrix();
        this.latitude = location.getCoordinate().getLatitude();
        this.longitude = location.getCoordinate().getLongitude();
        this.altitude = 0;
        final String fi = location.getFloorIdentifier();
        // A missing, empty or "-1" floor identifier leaves altitude at 0. A floor not yet cached
        // asks the tracker to fetch its building and also leaves 0.
        if (!TextUtils.isEmpty(fi) && !"-1".equals(fi)) {
            Floor floor = (Floor) LocationTracker.floorsByIdentifier.get(fi);
            if (floor != null) {
                this.altitude = floor.getAltitude();
            } else {
                le.outer.fetchBuilding(location.getBuildingIdentifier());
            }
        }
        // Example: floor 3 gives 530 and floor -2 gives 480, which FloorLevel.toString shows as
        // "3F" and "B2".
        int fl = -1;
        if (!TextUtils.isEmpty(fi) && !"-1".equals(fi)) {
            Floor floor = (Floor) LocationTracker.floorsByIdentifier.get(fi);
            if (floor != null)
                fl = floor.getFloor() * 10 + 500;
            else
                le.outer.fetchBuilding(location.getBuildingIdentifier());
        }
        // With flag bit 1 set and no known floor, bit 2 picks 490 (shown as "B1"); otherwise the
        // code is 510 ("1F").
        if (fl == -1 && (App.flags & 1L) != 0L) {
            fl = (App.flags & 2L) != 0L ? (500 - 10) : (500 + 10);
        }
        this.floorLevel.level = fl;
        String build = location.getBuildingIdentifier();
        String floor = location.getFloorIdentifier();

        this.accuracy = location.getAccuracy();
        this.time = location.getTime();
        this.bearing = (float) location.getBearing().degrees();
        // Bearing accuracy in degrees: 45 for HIGH quality, 170 for any other quality.
        this.bearingAccuracy = location.getBearingQuality() == Location.Quality.HIGH ? 45 : 170;
        this.provider = location.getProvider();
        // With a previous state, a non-positive time and a non-HIGH bearing are taken from it.
        // Elapsed time, speed, provider and the speed, vertical and elapsed-time accuracies always
        // come from it, replacing the provider read just above.
        if (cs != null) {
            if (this.time <= 0) this.time = cs.time;
            if (location.getBearingQuality() != Location.Quality.HIGH) {
                this.bearing = cs.bearing;
                this.bearingAccuracy = cs.bearingAccuracy;
            }
            this.elapsedRealtimeNanos = cs.elapsedRealtimeNanos;
            this.speed = cs.speed;
            this.provider = cs.provider;
            this.speedAccuracy = cs.speedAccuracy;
            this.verticalAccuracy = cs.verticalAccuracy;
            this.elapsedUncertaintyNanos = cs.elapsedUncertaintyNanos;
        }
    }

    @Override
    public CameraState clone() {
        try {
            return (CameraState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Coordinates, altitude and floor are left untouched. Below Android 8 the three accuracy
     * fields, and below API 29 the uncertainty, keep their earlier values.
     */
    public void updateFrom(android.location.Location location) {
        accuracy = location.getAccuracy();
        time = location.getTime();
        bearing = location.getBearing();
        elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
        speed = location.getSpeed();
        provider = location.getProvider();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bearingAccuracy = location.getBearingAccuracyDegrees();
            speedAccuracy = location.getSpeedAccuracyMetersPerSecond();
            verticalAccuracy = location.getVerticalAccuracyMeters();
        }
        if (Build.VERSION.SDK_INT >= 29) {
            elapsedUncertaintyNanos = location.getElapsedRealtimeUncertaintyNanos();
        }
    }

    public LatLng toLatLng() {
        if (latLng == null || latLng.latitude != this.latitude || latLng.longitude != this.longitude)
            this.latLng = new LatLng(this.latitude, this.longitude);
        return this.latLng;
    }

    /**
     * Floor level, rotation matrix, mslAltitude and extras are not carried into the result.
     */
    public android.location.Location toLocation() {
        final android.location.Location location = new android.location.Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setAccuracy(accuracy);
        location.setTime(time);
        location.setBearing(bearing);
        location.setElapsedRealtimeNanos(elapsedRealtimeNanos);
        location.setSpeed(speed);
        location.setProvider(provider);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            location.setBearingAccuracyDegrees(bearingAccuracy);
            location.setSpeedAccuracyMetersPerSecond(speedAccuracy);
            location.setVerticalAccuracyMeters(verticalAccuracy);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            location.setElapsedRealtimeUncertaintyNanos(elapsedUncertaintyNanos);
        }
        return location;
    }
}
