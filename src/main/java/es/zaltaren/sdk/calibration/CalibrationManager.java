/*
 * Contract for the calibration workflow. start opens a session at a first point with a listener,
 * add appends walked points, undoPoint, redoPoint and removeLast edit them, and stop ends the
 * session with a report. save persists the current calibration on the device, and upload later
 * sends saved ones. The fetch methods read per-floor scans from the server, and the enable,
 * disable and delete methods change remote calibrations; all of these answer through a Handler.
 */
package es.zaltaren.sdk.calibration;

import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.utils.Handler;

import java.io.IOException;
import java.util.List;

/**
 * Records calibrations (Wi-Fi and BLE scans along walked points of a floor), keeps them on the
 * device and uploads them to the dashboard.
 */
public interface CalibrationManager {

    /**
     * Why a calibration or one of its points failed. The ordinal is written with saved reports,
     * so constants are only ever added at the end.
     */
    enum Code {
        UNKNOWN,
        EMPTY_SCAN,
        NOT_ENOUGH_SCANS,
        TIMEOUT,
        WIFI_SCANNING_DEACTIVATED,
        WIFI_THROTTLED
    }

    void start(CalibrationRequest calibrationRequest, Coordinate firstPointAdded, CalibrationListener listener);

    boolean add(Coordinate coordinate);

    CalibrationReport undoPoint();

    CalibrationReport redoPoint();

    CalibrationReport removeLast();

    CalibrationReport stop();

    void cancel();

    void cancelOngoingCalibrationForWiFiScanning();

    void cancelOngoingCalibrationForWifiThrottling();

    boolean isCalibrating();

    LocalCalibration getCurrentCalibration();

    /**
     * Declared to throw IOException, so writing to device storage can fail and callers must handle
     * that.
     */
    LocalCalibration save() throws IOException;

    List<LocalCalibration> getSavedCalibrations();

    /**
     * This overload deletes locally saved calibrations, while the overload taking a Building
     * deletes remote ones and answers through a Handler.
     */
    void delete(List<LocalCalibration> calibrations);

    void upload(List<LocalCalibration> calibrations, Handler<List<LocalCalibration>> handler);

    void fetchCalibrations(Building building, Handler<List<RemoteCalibration>> handler);

    /**
     * These fetches and the Active variants below take a floor and return nothing; each answers
     * asynchronously through its Handler.
     */
    void fetchWifiScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void fetchGtScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void fetchBleScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void fetchActiveWifiScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void fetchActiveGtScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void fetchActiveBleScans(Floor floor, Handler<List<CalibrationScans>> handler);

    void disableCalibrations(Building building, List<RemoteCalibration> toDisable, Handler<Object> handler);

    void enableCalibrations(Building building, List<RemoteCalibration> toEnable, Handler<Object> handler);

    void delete(Building building, List<RemoteCalibration> remoteCalibrations, Handler<Object> handler);
}
