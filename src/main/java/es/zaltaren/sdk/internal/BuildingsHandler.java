package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import async.ScopeLauncher;
import options.OptionsBuilders;

/**
 * Runs when the building list download finishes and starts indoor-outdoor positioning with that
 * list.
 */
public class BuildingsHandler implements Handler<List<Building>> {

    public final IndoorOutdoorPositioner controller;

    public BuildingsHandler(IndoorOutdoorPositioner controller) {
        this.controller = controller;
    }

    @Override // es.zaltaren.sdk.utils.Handler
    public void onSuccess(List<Building> buildings) {
        // An empty list is treated as an error (8007), and the process stops before any state is
        // set.
        if (buildings.isEmpty()) {
            controller.sendError(ZaltarenUtils.newError(8007, "The user doesn't have buildings"));
            controller.handleState(ProcessStatus.STOPPED);
            return;
        }
        List envBuildings = buildings;
        controller.buildings = envBuildings;
        // The geofence request is only made when GPS and geofence-based building selection are
        // both enabled.
        if (controller.locationRequest.useGps() && controller.locationRequest.getOutdoorLocationOptions().useGeofencesInBuildingSelector()) {
            controller.getClass();
            ArrayList<String> gpsBuildingIds = new ArrayList<>();
            for (Building candidate : buildings) {
                // A building with a "use_gps" field other than "true" is left out
                if (candidate.getCustomFields().containsKey("use_gps")) {
                    // The value is lowercased with an English locale and trimmed, so " TRUE " also
                    // counts as true. A null value is left out.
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
            // All identifiers are sent as a single comma-joined string in a one-element array. For
            // example, ids a, b, c become "a,b,c".
            String[] buildingIds = new String[1];
            int last = gpsBuildingIds.size() - 1;
            String joined = "";
            // Comma-separated list of the identifiers
            for (int i = 0; i <= last; i++) {
                if (i == kotlin.collections.CollectionsKt.getLastIndex(gpsBuildingIds)) {
                    // The last id is appended without a trailing comma. An empty list leaves the
                    // string as "".
                    joined = kotlin.jvm.internal.Intrinsics.stringPlus(joined, gpsBuildingIds.get(i));
                } else {
                    joined = new StringBuilder(joined).append(gpsBuildingIds.get(i)).append(',').toString();
                }
            }
            buildingIds[0] = joined;
            BuildingSelector selector = controller.buildingDetectorState;
            BuildingSelectionCallback callback = new BuildingSelectionCallback(controller);
            selector.getClass();
            RepositoryFacade repositoryFacade = ServiceLocator.repositoryFacade;
            RequestOptions options = OptionsBuilders.build(new RequestOptions.Builder(), null);
            BuildingSelectorHandler selectorHandler = new BuildingSelectorHandler(callback, selector);
            repositoryFacade.fetchGeofences(buildingIds, options, new RepositoryResultHandler(repositoryFacade, selectorHandler));
        }
        // get(0) is safe here because the empty case has already returned above.
        controller.logger.logStart(controller.startTime, ((Building2) envBuildings.get(0)).getIdentifier());
        controller.logger.log("Indoor-outdoor started");
        controller.logger.log("Location Request: " + controller.locationRequest);
        controller.logger.log(buildings.size() + " buildings downloaded");
        controller.logger.log("prioritize indoor: " + controller.prioritizeIndoor);
        controller.logger.log("building detector mode: " + controller.locationRequest.getOutdoorLocationOptions().getBuildingDetector());

        GpsProximityDetector gpsProximityDetector = controller.gpsProximityDetector;
        if (gpsProximityDetector != null) {
            gpsProximityDetector.buildings = envBuildings;
        }

        if (controller.buildingDetector != null) {

            ArrayList<String> identifiers = new ArrayList<>();
            for (Building2 detectedBuilding : (List<Building2>) envBuildings) {
                identifiers.add(detectedBuilding.getIdentifier());
            }
            IndoorState indoorState = controller.buildingDetector;
            indoorState.getClass();
            OutdoorScanController scanController = indoorState.scanController;
            scanController.getClass();
            ApScanMatcher matcher = scanController.detector;
            matcher.getClass();
            // The building detector matches against the identifiers of every downloaded building,
            // not only the GPS-enabled ones.
            matcher.apIds = identifiers;

            RepositoryFacade repositoryFacade = ServiceLocator.repositoryFacade;
            RepositoryCoroutineScope scope = new RepositoryCoroutineScope(repositoryFacade, null, 2);
            controller.coroutineScope = scope;
            RequestOptions options = OptionsBuilders.build(new RequestOptions.Builder(), null);
            BuildingsDownloadCallback downloadCallback = new BuildingsDownloadCallback(controller);
            // The scope is stored on the controller before launch, so it can be reached while the
            // download of all organization buildings runs.
            ScopeLauncher.launch(scope, new OrganizationBuildingsDownloadAll(scope, options, downloadCallback, null));
        }
        controller.getClass();
        Location cachedLocation = ServiceLocator.locationCache.getCachedLocation();

        // The cache is only used when the request allows it and a fresh (30 s or younger) location
        // exists.
        if (!controller.locationRequest.useLocationsCache() || cachedLocation == null) {
            EventTelemetry.logEvent("No cached location", "time_measurement");
        } else {
            ServiceLocator.locationCache.getClass();
            Location storedLocation = LocationHolder.location;
            // Only an indoor cached location can select a building at start.
            if (storedLocation != null && storedLocation.isIndoor()) {
                Iterator<Building> it = controller.buildings.iterator();
                Building building = null;
                // No break is used, so if identifiers repeat, the last matching building wins.
                while (it.hasNext()) {
                    Building next = it.next();
                    if (next.getIdentifier().equals(cachedLocation.getBuildingIdentifier())) {
                        building = next;
                    }
                }
                if (building != null) {
                    EventTelemetry.logEvent("Used cache location to improve initialization", "time_measurement");
                    // This flag is set before onBuildingDetected so the detection runs as if an
                    // outdoor location had already been sent.
                    controller.sentOutdoorLocation = true;
                    controller.onBuildingDetected(building);
                }
            } else {
                EventTelemetry.logEvent("No cached location", "time_measurement");
            }
        }
        // The started flag is set on every successful path, whether or not a cached location was
        // used.
        IndoorOutdoorPositioner.setStartedFlag(controller, true);
    }

    @Override // es.zaltaren.sdk.utils.Handler
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        controller.sendError(error);
        controller.handleState(ProcessStatus.STOPPED);
    }
}
