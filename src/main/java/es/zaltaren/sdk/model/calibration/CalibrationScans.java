/*
 * Plain holder for one calibration's point lists, filled by the constructor and exposed both as
 * public final fields and through getters.
 */
package es.zaltaren.sdk.model.calibration;

import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.List;

/**
 * The points of one uploaded calibration on a floor: where the ground truth was walked and where
 * Wi-Fi and BLE scans were taken. A list is null when the dashboard sent none of that kind.
 */
public class CalibrationScans {
    public final String calibrationId;
    /**
     * Lists are stored as passed, not copied, so later changes by the caller show through.
     */
    public final List<CartesianCoordinate> groundTruth;
    public final List<CartesianCoordinate> wifi;
    public final List<CartesianCoordinate> ble;

    /**
     * No argument is checked; null lists are kept as null rather than replaced by empty ones.
     */
    public CalibrationScans(String calibrationId, List<CartesianCoordinate> groundTruth,
                            List<CartesianCoordinate> wifi, List<CartesianCoordinate> ble) {
        this.calibrationId = calibrationId;
        this.groundTruth = groundTruth;
        this.wifi = wifi;
        this.ble = ble;
    }

    public String getCalibrationId() {
        return calibrationId;
    }

    public List<CartesianCoordinate> getGroundTruth() {
        return groundTruth;
    }

    public List<CartesianCoordinate> getWifi() {
        return wifi;
    }

    public List<CartesianCoordinate> getBle() {
        return ble;
    }
}
