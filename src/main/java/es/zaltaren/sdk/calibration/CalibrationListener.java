/*
 * Callback contract for one running calibration. The manager calls these methods as scans complete
 * and as distance or speeds change, and onError carries the Code that ended the calibration.
 */
package es.zaltaren.sdk.calibration;

import es.zaltaren.sdk.internal.WifiScanSnapshot;

/**
 * Receives the progress of a calibration started with CalibrationManager.start: scans counted,
 * distance walked, speeds, and the error that stops it.
 */
public interface CalibrationListener {
    void onBleScanned(int beaconCount);

    void onWifiScanned(int networkCount);

    void onScanResults(WifiScanSnapshot snapshot);

    void onDistanceCalibratedUpdate(float totalDistance);

    void onSpeedUpdate(float speed);

    void onPedometerSpeedUpdate(float speed);

    void onError(CalibrationManager.Code code);
}
