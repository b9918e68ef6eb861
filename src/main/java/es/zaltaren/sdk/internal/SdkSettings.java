package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide switches live in volatile static fields, so any thread sees the latest write
 * without locking; the instance getters read those same statics.
 */
public class SdkSettings {

    public static SdkSettings instance = new SdkSettings();
    public volatile static boolean initialized = false;

    public volatile static boolean bleEnabled = true;
    public volatile static boolean gpsEnabled = true;
    public volatile static boolean motionSensorsEnabled = true;
    public volatile static boolean barometerEnabled = true;
    public volatile static boolean magnetometerEnabled = true;

    public volatile static boolean debugMode = false;
    public volatile static boolean simulationMode = false;

    public volatile static boolean locationUpdatesEnabled = true;
    public volatile static boolean headingEnabled = true;

    public volatile static LocationRequest.MotionMode motionMode = LocationRequest.MotionMode.BY_FOOT;

    /**
     * Unlike the flags, this list is per instance and is a plain ArrayList, so concurrent callers
     * must coordinate access themselves.
     */
    public List<org.altbeacon.beacon.Identifier> listeners = new ArrayList<>();

    public static SdkSettings getInstance() {
        return instance;
    }

    public LocationRequest.MotionMode getMotionMode() {
        return motionMode;
    }

    public boolean isLocationUpdatesEnabled() {
        return locationUpdatesEnabled;
    }
}
