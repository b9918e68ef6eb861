/*
 * Runs a calibration walk and manages stored and remote calibrations. start builds a
 * CalibrationSession, registers it with the shared sensor registry and sends CalibrationService
 * the start command; add feeds building coordinates, converted to Cartesian ones, into that
 * session. stop, cancel, undoPoint, redoPoint and removeLast edit the session's sample count and
 * report, and save writes the trimmed session as one delimited protocol message to a .calib file.
 * Session operations need start first, which ensureStarted enforces, and cancel clears the session
 * so they fail again until the next start. Remote fetch, delete, enable and disable go through the
 * shared cartography downloader from ServiceLocator and answer through handlers.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import es.zaltaren.sdk.calibration.CalibrationListener;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.calibration.CalibrationRequest;
import es.zaltaren.sdk.calibration.internal.CalibrationService;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;
import es.zaltaren.sdk.model.calibration.ScansType;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.BeaconFilter;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.utils.Handler;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements {@link CalibrationManager}. Check {@link CalibrationManager} docs.
 */
public class CalibrationManagerImpl implements CalibrationManager {

    /**
     * Handed to every CalibrationSession that start creates.
     */
    public final long sessionId;
    public String buildingId;
    public ContextHolder contextHolder;
    /**
     * Both scanners are passed unchanged to each new session at start.
     */
    public CountItem<ScanResult> wifiScanner;
    public CountItem<Beacon> beaconScanner;
    /**
     * getSavedCalibrations lists this loader's calibrationsDir.
     */
    public CalibrationLoader calibrationStorage;
    public CalibrationUploader calibrationUploader;
    /**
     * Null before the first start and after cancel, and ensureStarted tests only this field. The
     * unsynchronized methods copy it to a local first, so a concurrent cancel cannot null it
     * between their check and their use.
     */
    public CalibrationSession calibrationSession;

    /**
     * start adds the session to its listeners and stop removes it, both while holding this
     * object's monitor.
     */
    public SensorState sessionRegistry;
    public CalibrationSaver calibrationSaver;
    /**
     * Set by start; add reads the building from it to convert coordinates.
     */
    public CalibrationRequest calibrationRequest;
    /**
     * start stores the parsed beacon identifiers in its listeners.
     */
    public SdkSettings scanState;

    public CalibrationManagerImpl(long sessionId, String buildingId, ContextHolder contextHolder,
                                  CountItem<Beacon> beaconScanner, CountItem<ScanResult> wifiScanner,
                                  CalibrationLoader calibrationStorage,
                                  CalibrationUploader calibrationUploader,
                                  CalibrationSaver calibrationSaver,
                                  SensorState sessionRegistry,
                                  SdkSettings scanState) {
        this.sessionId = sessionId;
        this.buildingId = buildingId;
        this.contextHolder = contextHolder;
        this.beaconScanner = beaconScanner;
        this.wifiScanner = wifiScanner;
        this.calibrationStorage = calibrationStorage;
        this.calibrationUploader = calibrationUploader;
        this.calibrationSaver = calibrationSaver;
        this.sessionRegistry = sessionRegistry;

        this.scanState = scanState;
    }


    /**
     * Only a missing session fails this check, so a stopped but not cancelled session still passes
     * and can be undone, redone or saved.
     */
    public final void ensureStarted() {
        if (calibrationSession == null) {
            throw new IllegalStateException("You must invoke start before invoke any operation. If cancel is invoked then the calibration is no longer valid, so most of the operations over the calibration will dispatch an IllegalArgumentException, check JavaDoc");
        }
    }

    @Override
    synchronized public boolean add(Coordinate coordinate) {
        // Throws IllegalStateException before start or after cancel.
        ensureStarted();
        Building building = calibrationRequest.getBuilding();
        // The coordinate is converted with the building's dimensions, center and rotation, and the
        // session's own answer from addCoordinate is returned unchanged.
        return calibrationSession.addCoordinate(
                new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation())
                        .toCartesianCoordinate(coordinate));
    }

    @Override
    synchronized public void cancel() {
        ensureStarted();
        // stop must run while calibrationSession is still set, because it calls ensureStarted,
        // unregisters the session and tells the service to stop.
        stop();
        // Clearing both back links keeps the dropped session from calling the listener or this
        // manager again.
        calibrationSession.listener = null;
        calibrationSession.manager = null;
        calibrationSession = null;
    }

    /**
     * Only marks the session as not started and reports WIFI_SCANNING_DEACTIVATED. The session
     * stays registered and no stop command is sent to the service here.
     */
    @Override
    public void cancelOngoingCalibrationForWiFiScanning() {
        CalibrationSession session = calibrationSession;
        if (session != null) {
            session.started = false;
            CalibrationListener listener = session.listener;
            if (listener != null) {
                listener.onError(CalibrationManager.Code.WIFI_SCANNING_DEACTIVATED);
            }
        }
    }

    /**
     * Same as the Wi-Fi scanning case, but it reports WIFI_THROTTLED.
     */
    @Override
    public void cancelOngoingCalibrationForWifiThrottling() {
        CalibrationSession session = calibrationSession;
        if (session != null) {
            session.started = false;
            CalibrationListener listener = session.listener;
            if (listener != null) {
                listener.onError(CalibrationManager.Code.WIFI_THROTTLED);
            }
        }
    }

    @Override
    public void delete(List<LocalCalibration> calibrations) {
        for (LocalCalibration localCalibration : calibrations) {
            File file = localCalibration.getFile();
            // Calibrations without a file, or whose file is already gone, are skipped, and the
            // result of File.delete is ignored.
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Builds a cache-aware fetcher for the building's calibrations endpoint, cached under the
     * building's "calibrations.json" path, and runs it on the downloader's data executor with the
     * SERVER_FIRST cache strategy. The building identifier is the request argument, and the result
     * reaches handler through a MainThreadHandler.
     */
    @Override
    public void fetchCalibrations(final Building building, final Handler<List<RemoteCalibration>> handler) {
        BuildingDownloader cartographyManager = ServiceLocator.cartographyManager;
        String identifier = building.getIdentifier();
        String path = ZaltarenUtils.buildingPath(identifier, "calibrations.json");
        BuildingCacheManager cacheManager = (BuildingCacheManager) cartographyManager.storage;
        // The cache is initialized before it is read, because the request is built around it.
        cacheManager.checkInitialized();
        CacheAwareFetcher<List<RemoteCalibration>> request = new CacheAwareFetcher<>(cartographyManager.httpClient,
                ApiEndpoints.BUILDING_CALIBRATION, path, cacheManager.buildingCache, null,
                new StreamToStringReader(), new BaseJsonAdapter<>(new RemoteCalibrationParser()), "fetchCalibrations");
        NetworkOptions options = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build();
        cartographyManager.dataExecutor.execute(RequestFactory.create(new RequestOptions.ImageRequestOptions(), options),
                new MainThreadHandler(cartographyManager, handler), request, new String[]{identifier},
                cartographyManager.context);
    }

    /**
     * The six scan fetchers differ only in the endpoint and the ScansType. A null floor or handler
     * returns at once, and the handler is never called.
     */
    @Override
    public void fetchWifiScans(final Floor floor, final Handler<List<CalibrationScans>> handler) {
        if (floor != null && handler != null) {
            BuildingDownloader cartographyManager = ServiceLocator.cartographyManager;
            cartographyManager.fetchScans(ApiEndpoints.CALIBRATION_SCANS, floor, ScansType.WIFI, handler);
        }
    }

    @Override
    public void fetchGtScans(final Floor floor, final Handler<List<CalibrationScans>> handler) {
        if (floor != null && handler != null) {
            BuildingDownloader cartographyManager = ServiceLocator.cartographyManager;
            cartographyManager.fetchScans(ApiEndpoints.CALIBRATION_SCANS, floor, ScansType.GT, handler);
        }
    }

    @Override
    public void fetchBleScans(final Floor floor, final Handler<List<CalibrationScans>> handler) {
        if (floor != null && handler != null) {
            BuildingDownloader cartographyManager = ServiceLocator.cartographyManager;
            cartographyManager.fetchScans(ApiEndpoints.CALIBRATION_SCANS, floor, ScansType.BLE, handler);
        }
    }

    /**
     * The active variants use USED_CALIBRATION_SCANS instead of CALIBRATION_SCANS.
     */
    @Override
    public void fetchActiveWifiScans(final Floor floor, final Handler<List<CalibrationScans>> handler) {
        if (floor != null && handler != null) {
            BuildingDownloader cartographyManager = ServiceLocator.cartographyManager;
            cartographyManager.fetchScans(ApiEndpoints.USED_CALIBRATION_SCANS, floor, ScansType.WIFI, handler);
        }
    }

    @Override
    public void fetchActiveGtScans(final Floor floor, final Handler<List<CalibrationScans>> handler) {
        if (floor != null && handler != null) {
            BuildingDownloader cartographyManager = ServiceLocator.cartographyManager;
            cartographyManager.fetchScans(ApiEndpoints.USED_CALIBRATION_SCANS, floor, ScansType.GT, handler);
        }
    }

    @Override
    public void fetchActiveBleScans(final Floor floor, final Handler<List<CalibrationScans>> handler) {
        if (floor != null && handler != null) {
            BuildingDownloader cartographyManager = ServiceLocator.cartographyManager;
            cartographyManager.fetchScans(ApiEndpoints.USED_CALIBRATION_SCANS, floor, ScansType.BLE, handler);
        }
    }

    @Override
    public LocalCalibration getCurrentCalibration() {
        ensureStarted();
        return calibrationSession.calibration;
    }

    @Override
    synchronized public CalibrationReport removeLast() {
        ensureStarted();
        CalibrationSession session = calibrationSession;
        // The session is marked not started only when there was a sample to remove.
        if (!session.samples.isEmpty()) {
            session.started = false;
            List<SensorBuffer> points = session.samples;
            points.remove(points.size() - 1);
        }
        // Keeps sampleCount equal to the number of points after the removal.
        session.sampleCount = session.samples.size();
        // The search runs backwards and breaks after the first match, so only one ground-truth
        // event goes and any later non-GT events stay.
        if (session.messageBuilder.getEventsCount() > 0) {
            if (session.started) {
                session.started = false;
            }
            // Drop the most recent ground-truth measurement
            for (int index = session.messageBuilder.getEventsCount() - 1; index >= 0; index--) {
                if (session.messageBuilder.getEvents(index).getEventInfoCase() == SensorEvent2.EventInfoCase.GT) {
                    session.messageBuilder.removeEvents(index);
                    break;
                }
            }
        }
        // stop unregisters the session, sends the stop command and builds the report from the new
        // sampleCount.
        return stop();
    }

    @Override
    public List<LocalCalibration> getSavedCalibrations() {
        CalibrationLoader storage = calibrationStorage;
        // The files come back in the order listFiles gives them, which the platform does not
        // define, so the returned list has no guaranteed order.
        File[] files = storage.calibrationsDir.listFiles(new CalibFileFilter(storage));
        List<LocalCalibration> calibrations = new ArrayList<>();
        for (File file : files) {
            calibrations.add(new LocalCalibration(file));
        }
        return calibrations;
    }

    @Override
    synchronized public boolean isCalibrating() {
        CalibrationSession session = calibrationSession;
        return session != null && session.started;
    }

    @Override
    synchronized public CalibrationReport redoPoint() {
        CalibrationSession session = calibrationSession;
        if (session != null && !session.started) {
            if (session.sampleCount < session.samples.size()) {
                session.sampleCount++;
            }
            return calibrationSession.buildReport();
        }
        return null;
    }

    @Override
    synchronized public LocalCalibration save() throws IOException {
        ensureStarted();
        CalibrationSession session = calibrationSession;
        if (!session.canReport()) {
            throw new IllegalStateException("No valid calibration, check the report before save");
        }
        List<SensorBuffer> points = session.samples;
        // The last kept point is still open (no end time until the next point arrives), so it is
        // dropped with any undone points before saving, and sampleCount is realigned to the
        // shortened list.
        while (points.size() > session.sampleCount - 1) {
            points.remove(points.size() - 1);
        }
        session.sampleCount = session.samples.size();
        CalibrationSaver saver = calibrationSaver;
        BuildingInfoProto.Builder builder = session.messageBuilder;
        // The walk runs from the start of the first sample to the end of the last one kept.
        builder.setInitialTimestamp(points.get(0).startTime);
        builder.setEndTimestamp(points.get(points.size() - 1).endTime);
        // The beacons and access points seen during the walk go with the data.
        builder.addAllBleLayouts(session.beaconRegistry.beacons);
        builder.addAllWifiSsids(session.wifiRegistry.items);
        // Keep only the measurements from the first to the last ground-truth one
        List<SensorEvent2> measurements = new ArrayList<>(builder.getEventsList());
        int firstGtIndex = -1;
        int lastGtIndex = -1;
        for (int index = 0; index < measurements.size(); index++) {
            if (measurements.get(index).getEventInfoCase() == SensorEvent2.EventInfoCase.GT) {
                if (firstGtIndex == -1) {
                    firstGtIndex = index;
                }
                lastGtIndex = index;
            }
        }
        builder.clearEvents();
        // subList's end bound is exclusive, so the index is raised by one to keep the last
        // ground-truth event. Example: events [x, GT, y, GT, z] give first 1, last 3, so
        // subList(1, 4) keeps GT, y, GT.
        lastGtIndex++;
        builder.addAllEvents(measurements.subList(firstGtIndex, lastGtIndex));
        String filename = session.calibration.getFilename();
        File directory = saver.storage.calibrationsDir;
        // FileOutputStream replaces any existing file with this name in the saver's storage
        // directory.
        File file = new File(directory, filename + ".calib");
        FileOutputStream fileStream = null;
        OutputStream dataStream = null;
        try {
            fileStream = new FileOutputStream(file);
            dataStream = new DataOutputStream(fileStream);
            // writeDelimitedTo puts a length prefix before the message bytes.
            builder.build().writeDelimitedTo(dataStream);
            // Reached only when the write succeeded. An IOException skips it and propagates to the
            // caller after the streams close.
            session.calibration.createFile(saver.storage.calibrationsDir);
        } finally {
            // Close failures are printed and swallowed, so they never replace an exception from
            // the write.
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return calibrationSession.calibration;
    }

    @Override
    public void upload(List<LocalCalibration> calibrations, Handler<List<LocalCalibration>> handler) {
        CalibrationUploader uploader = calibrationUploader;
        List<LocalCalibration> calibrationFiles = new ArrayList<>();
        for (LocalCalibration calibration : calibrations) {
            // Only calibrations with a ".calib" file are uploaded; if none match, nothing is
            // uploaded.
            if (calibration.getFile() != null && calibration.getFile().getName().endsWith(".calib")) {
                calibrationFiles.add(calibration);
            }
        }
        if (!calibrationFiles.isEmpty()) {
            List<Integer> floorIds = new ArrayList<>();
            int previousFloorId = -1;
            // All repeats collapse, so the input yields one entry per floor, in first-seen order.
            // Example: floors [5, 7, 5] give [5, 7].
            for (LocalCalibration calibration : calibrationFiles) {
                int floorId = calibration.getFloorId();
                if (!floorIds.contains(Integer.valueOf(floorId))) {
                    floorIds.add(Integer.valueOf(floorId));
                }
                previousFloorId = floorId;
            }
            int uploadedFloors = 0;
            for (Integer floorIdValue : floorIds) {
                int floorId = floorIdValue;
                // Counts the floors handed over so far, so the flag below is false only on the
                // last floor.
                uploadedFloors++;
                List<LocalCalibration> floorCalibrations = new ArrayList<>();
                List<File> floorFiles = new ArrayList<>();
                for (LocalCalibration calibration : calibrationFiles) {
                    if (calibration.getFloorId() == floorId) {
                        floorCalibrations.add(calibration);
                        floorFiles.add(calibration.getFile());
                    }
                }
                // The building identifier of the first file is used for every floor group and is
                // parsed with Integer.valueOf, so a non-numeric identifier throws
                // NumberFormatException. Example: floors [5, 7] give true for 5 and false for 7.
                // Files and calibrations are passed in the same order.
                uploader.uploadCalibrations(Integer.valueOf(calibrationFiles.get(0).getBuildingIdentifier()), floorId,
                        uploadedFloors != floorIds.size(), floorFiles, floorCalibrations, handler);
            }
        }
    }

    @Override
    synchronized public void start(CalibrationRequest calibrationRequest, Coordinate firstPointAdded, CalibrationListener listener) {
        this.calibrationRequest = calibrationRequest;
        Context context = contextHolder.context;
        boolean recordWifi = calibrationRequest.isRecordWifi();
        boolean recordBle = calibrationRequest.isRecordBle();
        // barometerEnabled is the Wi-Fi scanning switch that WifiScanner and the session header read.
        SdkSettings.barometerEnabled = recordWifi;
        SdkSettings.bleEnabled = recordBle;
        // Command 1 starts the calibration scanning service
        Intent intent = new Intent(context, CalibrationService.class);
        intent.putExtra("command", 1);
        context.startService(intent);
        // This copy adds beacon filters read from the building's custom fields. It is used only
        // for those filters and for debugMode, and the session gets the original request.
        CalibrationRequest request = CalibrationRequest
                .newBuilder(calibrationRequest)
                .beaconFilters(BuildingCustomFieldsUtils.getBeaconFiltersFromCustomFields(calibrationRequest.getBuilding()))
                .build();
        // The beacon layouts (proximity UUIDs) to scan for, as SdkSettings.applyRequest keeps them.
        List<org.altbeacon.beacon.Identifier> beaconFilters = new ArrayList<>();
        for (BeaconFilter filter : request.getBeaconFilters()) {
            beaconFilters.add(org.altbeacon.beacon.Identifier.parse(filter.uuid));
        }
        scanState.listeners = beaconFilters;

        // Follows the building's Wi-Fi virtual MAC support flag.
        SdkSettings.debugMode = BuildingCustomFieldsUtils.isWifiVirtualMacSupportEnabled(request.getBuilding());
        calibrationSession = new CalibrationSession(
                sessionId, new ArrayList<>(), buildingId, calibrationRequest,
                beaconScanner, wifiScanner, this);
        // Same monitor as in stop, so registration and removal are serialized against other users
        // of the registry.
        synchronized (sessionRegistry) {
            sessionRegistry.listeners.add(calibrationSession);
        }
        CalibrationSession session = calibrationSession;
        session.started = true;
        session.listener = listener;
        // The step, distance and timeout state starts from zero, so the first point is not
        // measured against older values.
        session.lastStepTime = 0L;
        session.lastCoordinate = null;
        session.totalDistance = 0.0F;
        session.stepDistance = 0.0F;
        session.wifiTimeout.reset();
        session.beaconTimeout.reset();
        Building building = this.calibrationRequest.getBuilding();
        // The first point goes through the same conversion as add, and addCoordinate's result is
        // ignored here.
        calibrationSession.addCoordinate(
                new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation())
                        .toCartesianCoordinate(firstPointAdded));
    }

    @Override
    synchronized public CalibrationReport stop() {
        ensureStarted();
        synchronized (sessionRegistry) {
            sessionRegistry.listeners.remove(calibrationSession);
        }
        Context context = contextHolder.context;
        // Replaces SdkSettings.instance's listeners with a new empty list.
        SdkSettings.instance.listeners = new ArrayList<>();
        // Command 2 stops the calibration scanning service
        Intent intent = new Intent(context, CalibrationService.class);
        intent.putExtra("command", 2);
        context.startService(intent);
        calibrationSession.started = false;
        return calibrationSession.buildReport();
    }

    @Override
    synchronized public CalibrationReport undoPoint() {
        CalibrationSession session = calibrationSession;
        if (session != null && !session.started) {
            if (session.sampleCount > 2) {
                session.sampleCount--;
            }
            return session.buildReport();
        } else {
            return null;
        }
    }

    @Override
    public void disableCalibrations(final Building building,
                                    final List<RemoteCalibration> toDisable,
                                    final Handler<Object> handler) {
        fetchCalibrations(building, new ForwardingHandler<List<RemoteCalibration>>(handler) {
            @Override
            public void onSuccess(List<RemoteCalibration> calibrations) {
                if (calibrations.isEmpty()) {
                    handler.onSuccess(null);
                    return;
                }
                enableOrDisableCalibrations(building, calibrations, Collections.<RemoteCalibration>emptyList(), toDisable, handler);
            }
        });
    }

    @Override
    public void enableCalibrations(final Building building,
                                   final List<RemoteCalibration> toEnable,
                                   final Handler<Object> handler) {
        fetchCalibrations(building, new ForwardingHandler<List<RemoteCalibration>>(handler) {
            @Override
            public void onSuccess(List<RemoteCalibration> calibrations) {
                if (calibrations.isEmpty()) {
                    handler.onSuccess(null);
                    return;
                }

                enableOrDisableCalibrations(building, calibrations, toEnable, Collections.<RemoteCalibration>emptyList(), handler);
            }
        });
    }

    @Override
    public void delete(final Building building,
                       final List<RemoteCalibration> remoteCalibrations,
                       final Handler<Object> handler) {
        if (remoteCalibrations.isEmpty()) {
            return;
        }
        BuildingDownloader cartographyManager = ServiceLocator.cartographyManager;
        String identifier = building.getIdentifier();
        try {
            JsonRequest<Object> request = new JsonRequest<>(cartographyManager.httpClient, ApiEndpoints.DELETE_CALIBRATIONS, null);
            JSONObject body = new JSONObject();
            // The POST body is {"building_id": id, "calibration_ids": [...]}. A JSONException
            // while building it goes to handler.onFailure.
            body.put("building_id", identifier);
            JSONArray calibrationIds = new JSONArray();
            for (RemoteCalibration calibration : remoteCalibrations) {
                calibrationIds.put(calibration.getIdentifier());
            }
            body.put("calibration_ids", calibrationIds);
            request.post(body.toString(), new String[]{identifier}, new MainThreadHandler(cartographyManager, handler));
        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.fromException(e));
        }
    }

    /**
     * Sends the newest updatedAt among the fetched calibrations, as epoch milliseconds, together
     * with the resulting enabled ids.
     */
    private void enableOrDisableCalibrations(final Building building,
                                             final List<RemoteCalibration> calibrations,
                                             final List<RemoteCalibration> toEnable,
                                             final List<RemoteCalibration> toDisable,
                                             final Handler<Object> handler) {
        Date lastUpdate = lastUpdatedDate(calibrations);

        List<String> calibrationIdsUpdated = computeCalibrationIds(calibrations, toEnable, toDisable);

        ServiceLocator.cartographyManager.updateMarkedBuilding(
                building.getIdentifier(),
                lastUpdate.getTime(),
                calibrationIdsUpdated,
                handler
        );
    }

    /**
     * Starts from the calibrations marked used, adds toEnable and then removes toDisable, so an id
     * in both lists ends up disabled. Example: used {a, b}, enable [c], disable [a] give {b, c}.
     * The HashSet removes duplicates and does not keep order.
     */
    private List<String> computeCalibrationIds(List<RemoteCalibration> calibrations,
                                               List<RemoteCalibration> toEnable,
                                               List<RemoteCalibration> toDisable) {
        Set<String> calibrationIds = new HashSet<>();
        for (RemoteCalibration c : calibrations) {
            if (c.isUsed()) {
                calibrationIds.add(c.getIdentifier());
            }
        }
        for (RemoteCalibration c : toEnable) {
            calibrationIds.add(c.getIdentifier());
        }
        for (RemoteCalibration c : toDisable) {
            calibrationIds.remove(c.getIdentifier());
        }
        return new ArrayList<>(calibrationIds);
    }

    private Date lastUpdatedDate(List<RemoteCalibration> calibrations) {

        // Starts at the epoch, so an empty list returns Date(0).
        Date lastUpdate = new Date(0);
        for (RemoteCalibration calibration : calibrations) {
            Date updatedAt = calibration.getUpdatedAt();
            // Strictly after, so when dates are equal the first one found is kept.
            if (updatedAt.after(lastUpdate)) {
                lastUpdate = updatedAt;
            }
        }
        return lastUpdate;
    }
}
