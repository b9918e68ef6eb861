package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

/**
 * Downloads the BLE calibration scans for one floor, converts their points against the building
 * and floor, then passes the scans to the handler.
 */
public class BleCalibrationFetcher implements Runnable {
    public final DataManager calibrationService;
    public final Floor floor;
    public final Building building;
    public final Handler handler;

    public BleCalibrationFetcher(DataManager calibrationService, Floor floor, Handler handler, Building building) {
        this.calibrationService = calibrationService;
        this.floor = floor;
        this.handler = handler;
        this.building = building;
    }

    @Override
    public void run() {
        CalibrationRepository repository = calibrationService.repository;
        // Converts the points before forwarding, so the handler only receives scans that have
        // already been converted.
        ForwardingHandler callback = new ForwardingHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                // The parser is a CalibrationJsonParser, so the result is a CalibrationScans, or
                // null when the JSON object is null.
                CalibrationScans scans = (CalibrationScans) result;
                DataManager.convertCalibrationPoints(BleCalibrationFetcher.this.calibrationService, scans,
                        BleCalibrationFetcher.this.building, BleCalibrationFetcher.this.floor);
                BleCalibrationFetcher.this.handler.onSuccess(scans);
            }
        };
        String path = ResourcePaths.forFloor(floor.getBuildingIdentifier(), floor.getIdentifier(), "ble_scans.json");
        ServiceConfig serviceConfig = repository.serviceConfig;
        Endpoints.Endpoint endpoint = Endpoints.CALIBRATION_BLE_SCANS;
        SessionStore sessionStore = (SessionStore) repository.sessionStore;
        // A session must exist before its value is read on the next line.
        sessionStore.ensureSession();
        Session session = sessionStore.session;
        ResponseChecker responseChecker = new ResponseChecker();
        CalibrationJsonParser parser = new CalibrationJsonParser();
        ApiRequest request = new ApiRequest<>(serviceConfig, endpoint, path, session, null, responseChecker, parser,
                "fetchCalibrationBleScans");
        RequestExecutor executor = repository.executor;
        // SERVER_FIRST asks the server before using any cached copy.
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(options, "networkOptions");
        executor.execute(InternalUtils.Support.applyNetworkOptions(new RequestConfig.Builder(), options),
                new RepositoryCallback(repository, callback), request, new String[]{floor.getIdentifier()},
                repository.scheduler);
    }
}
