/*
 * Receives the result of the building list download for an IndoorOutdoorPositioner and starts
 * indoor-outdoor positioning from it. An empty list or a failure reports an error and moves the
 * controller to STOPPED. Otherwise the list is stored on the controller and shared with the GPS
 * proximity detector. Depending on the location request and on which detectors exist, geofences
 * are then requested for GPS-eligible buildings and a full organization download is launched. A
 * cached indoor location may select a building at once, and the controller is finally marked
 * started.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class BuildingsHandler implements Handler<List<Building2>> {

    public final IndoorOutdoorPositioner controller;

    public BuildingsHandler(IndoorOutdoorPositioner controller) {
        this.controller = controller;
    }

    @Override // es.zaltaren.sdk.utils.Handler
    public void onSuccess(List<Building2> buildings) {
        if (buildings.isEmpty()) {
            // Nothing else runs on an empty list, and the read of element 0 further down relies on
            // this early return.
            controller.sendError(ZaltarenUtils.locationError(8007, "The user doesn't have buildings"));
            controller.handleState(ServiceStatus.STOPPED);
            return;
        }
        List envBuildings = buildings;
        // The same list reference is stored, not a copy, and the cache lookup at the end iterates
        // controller.buildings.
        controller.buildings = envBuildings;
        if (controller.locationRequest.useGps() && controller.locationRequest.getOutdoorLocationOptions().useGeofencesInBuildingSelector()) {
            controller.getClass();
            ArrayList<String> gpsBuildingIds = new ArrayList<>();
            // A building without the key is kept. With the key, a null value is dropped and any
            // other value is lower-cased and trimmed, so " TRUE " keeps the building and "yes"
            // drops it.
            for (Building candidate : buildings) {
                // A building with a "use_gps" field other than "true" is left out
                if (candidate.getCustomFields().containsKey("use_gps")) {
                    String useGps = (String) candidate.getCustomFields().get("use_gps");
                    String normalized;
                    if (useGps == null) {
                        normalized = null;
                    } else {
                        Locale locale = Locale.ENGLISH;
                        String lowerCase = useGps.toLowerCase(locale);
                        normalized = lowerCase.trim();
                    }
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(normalized, "true")) {
                        continue;
                    }
                }
                gpsBuildingIds.add(candidate.getIdentifier());
            }
            String[] buildingIds = new String[1];
            int last = gpsBuildingIds.size() - 1;
            String joined = "";
            // Comma-separated list of the identifiers
            for (int i = 0; i <= last; i++) {
                if (i == kotlin.collections.CollectionsKt.getLastIndex(gpsBuildingIds)) {
                    joined = kotlin.jvm.internal.Intrinsics.stringPlus(joined, gpsBuildingIds.get(i));
                } else {
                    joined = new StringBuilder(joined).append(gpsBuildingIds.get(i)).append(',').toString();
                }
            }
            buildingIds[0] = joined;
            GeofenceMatcher selector = controller.buildingDetectorState;
            BuildingSelectionCallback callback = new BuildingSelectionCallback(controller);
            selector.getClass();
            BuildingDownloader repositoryFacade = ServiceLocator.cartographyManager;
            RequestOptions options = new RequestOptions();
            BuildingSelectorHandler selectorHandler = new BuildingSelectorHandler(callback, selector);
            // The whole joined string goes as the single array element, and the response passes
            // through the MainThreadHandler wrapper to selectorHandler, which reports to callback.
            repositoryFacade.fetchBuildingSelectorGeofences(buildingIds, options, new MainThreadHandler(repositoryFacade, selectorHandler));
        }
        // Element 0 exists here because an empty list returned early.
        controller.logger.onTimedEvent(controller.startTime, ((Building2) envBuildings.get(0)).getIdentifier());
        controller.logger.onEvent("Indoor-outdoor started");
        controller.logger.onEvent("Location Request: " + controller.locationRequest);
        controller.logger.onEvent(buildings.size() + " buildings downloaded");
        controller.logger.onEvent("prioritize indoor: " + controller.prioritizeIndoor);
        controller.logger.onEvent("building detector mode: " + controller.locationRequest.getOutdoorLocationOptions().getBuildingDetector());

        GpsProximityDetector gpsProximityDetector = controller.gpsProximityDetector;
        if (gpsProximityDetector != null) {
            // The detector gets the same list reference as the controller.
            gpsProximityDetector.buildings = envBuildings;
        }

        if (controller.buildingDetector != null) {

            ArrayList<String> identifiers = new ArrayList<>();
            for (Building2 detectedBuilding : (List<Building2>) envBuildings) {
                identifiers.add(detectedBuilding.getIdentifier());
            }
            IndoorState indoorState = controller.buildingDetector;
            indoorState.getClass();
            OutdoorScanController scanController = indoorState.detector;
            scanController.getClass();
            ApScanMatcher matcher = scanController.detector;
            matcher.getClass();
            // The matcher's apIds become the identifiers of all downloaded buildings, in list
            // order.
            matcher.apIds = identifiers;

            BuildingDownloader repositoryFacade = ServiceLocator.cartographyManager;
            RepositoryCoroutineScope scope = new RepositoryCoroutineScope(repositoryFacade, null, 2);
            // The scope is kept on the controller, and the download below runs in it and reports
            // to BuildingsDownloadCallback.
            controller.coroutineScope = scope;
            RequestOptions options = new RequestOptions();
            BuildingsDownloadCallback downloadCallback = new BuildingsDownloadCallback(controller);
            final OrganizationBuildingsDownloadAll downloadAll = new OrganizationBuildingsDownloadAll(scope, options, (es.zaltaren.sdk.utils.Handler) downloadCallback);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (coroutineScope, continuation) -> downloadAll.run(continuation));
        }
        controller.getClass();
        Location cachedLocation = ServiceLocator.positionManager.getCachedLocation();

        // The cache is used only when the request enables it, a cached location exists and
        // LocationHolder's location is indoor; every other path just logs "No cached location".
        if (!controller.locationRequest.useLocationsCache() || cachedLocation == null) {
            EventTelemetry.logEvent("No cached location", "time_measurement");
        } else {
            ServiceLocator.positionManager.getClass();
            Location storedLocation = LocationHolder.location;
            if (storedLocation != null && storedLocation.isIndoor()) {
                // The loop has no break, so if several buildings share the cached building
                // identifier the last one wins. No match leaves building null and skips detection.
                Iterator<Building2> it = controller.buildings.iterator();
                Building building = null;
                while (it.hasNext()) {
                    Building next = it.next();
                    if (next.getIdentifier().equals(cachedLocation.getBuildingIdentifier())) {
                        building = next;
                    }
                }
                if (building != null) {
                    EventTelemetry.logEvent("Used cache location to improve initialization", "time_measurement");
                    // The flag is set before onBuildingDetected is called.
                    controller.sentOutdoorLocation = true;
                    controller.onBuildingDetected(building);
                }
            } else {
                EventTelemetry.logEvent("No cached location", "time_measurement");
            }
        }
        // Reached on every non-empty path, after any download or detection has been started.
        IndoorOutdoorPositioner.setStarted(controller, true);
    }

    @Override // es.zaltaren.sdk.utils.Handler
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        controller.sendError(error);
        controller.handleState(ServiceStatus.STOPPED);
    }
}
