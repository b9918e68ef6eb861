/*
 * Carries one beacon sighting for debug output: create wraps the values in an anonymous subclass
 * of BeaconScanValue, and getId derives a single number from major and minor.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import es.zaltaren.sdk.internal.BeaconScanValue;

/**
 * One beacon seen in a scan. BeaconScanValue holds the values; create builds one.
 */
public abstract class BeaconScan {

    public static BeaconScan create(long timestamp, String uuid, int major, int minor, int rssi, int tx,
                                    String beaconType, double distance, int batteryLevel) {
        return new BeaconScanValue(timestamp, uuid, major, minor, rssi, tx, beaconType, distance, batteryLevel) {
        };
    }

    public abstract long getTimestamp();

    public abstract String getUuid();

    public abstract int getMajor();

    public abstract int getMinor();

    public abstract int getRssi();

    public abstract int getTx();

    public abstract String getBeaconType();

    public abstract double getDistance();

    public abstract int getBatteryLevel();

    /**
     * The beacon's id, built from major and minor as ZaltarenUtils.beaconId does: major 12 and
     * minor 345 give 120345.
     */
    public long getId() {
        // The long literal makes the product long, so a large major cannot overflow int; major 3
        // and minor 7 give 30007.
        return getMajor() * 10000L + getMinor();
    }
}
