package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.BeaconFilter;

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

    /** Wi-Fi scans are requested at all (only the listener is attached when off). */
    public volatile static boolean wifiScanEnabled = true;
    /** Assume Android's scan throttling is on when its setting cannot be read. */
    public volatile static boolean wifiThrottlingSetting = true;
    /** Unthrottled scans every 2 s instead of every 0.95 s. */
    public volatile static boolean longWifiScanInterval = false;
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

    /**
     * Sets the process-wide switches from a location request when a positioning session starts,
     * and the beacon layouts (proximity UUIDs) to scan for from its beacon filters.
     */
    public void applyRequest(LocationRequest request) {
        bleEnabled = request.useBle();
        gpsEnabled = request.useGps();
        barometerEnabled = request.useBarometer();
        magnetometerEnabled = request.useCompass();
        headingEnabled = request.useCompass();
        motionMode = request.getMotionMode();
        List<org.altbeacon.beacon.Identifier> layouts = new ArrayList<>();
        for (BeaconFilter filter : request.getBeaconFilters()) {
            layouts.add(org.altbeacon.beacon.Identifier.parse(filter.uuid));
        }
        listeners = layouts;
    }
}
