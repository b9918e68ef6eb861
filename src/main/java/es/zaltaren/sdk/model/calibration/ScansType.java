/*
 * Enumerates the scan kinds a calibration may hold.
 */
package es.zaltaren.sdk.model.calibration;

/**
 * Kind of calibration scans: Wi-Fi, BLE beacons or ground truth points.
 */
public enum ScansType {
    WIFI,
    BLE,
    GT
}
