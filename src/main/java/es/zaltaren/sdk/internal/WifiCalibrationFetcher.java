/*
 * Runnable that fetches one floor's Wi-Fi calibration scans from wifi_scans.json, using the
 * repository's HTTP client and building cache under a server-first cache strategy.
 * CalibrationJsonParser turns the text into CalibrationScans, which reach the callback through a
 * MainThreadHandler. On success, the scans are first stored through
 * DataManager.setCalibrationPoints for this building and floor, and the same object then goes to
 * the caller's handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

public class WifiCalibrationFetcher implements Runnable {
    public final DataManager calibrationService;
    public final Floor floor;
    public final Building building;
    public final Handler handler;

    public WifiCalibrationFetcher(DataManager calibrationService, Floor floor, Handler handler, Building building) {
        this.calibrationService = calibrationService;
        this.floor = floor;
        this.handler = handler;
        this.building = building;
    }

    @Override
    public void run() {
        BuildingDownloader repository = calibrationService.repository;
        ForwardingHandler callback = new ForwardingHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                // The cast relies on this request's parser, which produces CalibrationScans.
                CalibrationScans scans = (CalibrationScans) result;
                // The points are stored before the handler hears of them, so the handler is
                // notified only after they are recorded.
                DataManager.setCalibrationPoints(WifiCalibrationFetcher.this.calibrationService, scans,
                        WifiCalibrationFetcher.this.building, WifiCalibrationFetcher.this.floor);
                WifiCalibrationFetcher.this.handler.onSuccess(scans);
            }
        };
        // The relative path is built from the floor's building identifier, the floor identifier
        // and the file name. The fetcher receives it together with the building cache.
        String path = ZaltarenUtils.buildingFloorPath(floor.getBuildingIdentifier(), floor.getIdentifier(), "wifi_scans.json");
        // The cast throws ClassCastException unless the repository's storage is a
        // BuildingCacheManager.
        BuildingCacheManager cacheManager = (BuildingCacheManager) repository.storage;
        // The cache must be initialized before its store is read on the next line.
        cacheManager.checkInitialized();
        CalibrationJsonParser parser = new CalibrationJsonParser();
        // The body is read as a string and then parsed into CalibrationScans; the last argument
        // names this request.
        CacheAwareFetcher request = new CacheAwareFetcher<>(repository.httpClient, ApiEndpoints.WIFI_SCANS, path,
                cacheManager.buildingCache, null, new StreamToStringReader(), parser, "fetchCalibrationWifiScans");
        // SERVER_FIRST prefers the server copy over the cached one.
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        // This throws on a null options object; here it has just been built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(options, "networkOptions");
        // The floor identifier is passed as a one-element array, and the callback is wrapped in
        // MainThreadHandler before execution.
        repository.dataExecutor.execute(RequestFactory.create(new RequestOptions.ImageRequestOptions(), options),
                new MainThreadHandler(repository, callback), request, new String[]{floor.getIdentifier()},
                repository.context);
    }
}
