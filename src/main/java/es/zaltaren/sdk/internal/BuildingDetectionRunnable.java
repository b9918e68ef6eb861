/*
 * Runs one pass of building detection for an IndoorOutdoorPositioner and then re-posts itself on
 * the given Handler with a 1000 ms delay, so it keeps polling. With a scan-based buildingDetector,
 * the building comes from the detector's scanned id or, failing that, from the geofence polygon
 * that contains the accurate outdoor fix. Without one, it comes from the GPS distance to the
 * building being positioned in or to the nearest building. The pass then either keeps reporting
 * the outdoor location or hands the building to the positioner and forwards the indoor fix. Along
 * the way it writes shared positioner state: currentBuildingId, the detector's buildingId and the
 * analyzer threshold.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.os.Handler;

import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.model.cartography.Geofence;

import java.util.Map;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

public class BuildingDetectionRunnable implements Runnable {

    public final IndoorOutdoorPositioner positioner;
    public final Handler handler;

    public BuildingDetectionRunnable(IndoorOutdoorPositioner positioner, Handler handler) {
        this.positioner = positioner;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Every branch below assigns this before it is logged; true means the outdoor location is
        // reported and indoor positioning is not used this pass.
        boolean shouldSendOutdoorLocation;
        Building2 buildingDetected = null;
        IndoorOutdoorPositioner positioner = this.positioner;
        EnvironmentTypes.Environment2 buildingDetectorMode = positioner.buildingDetectorMode;
        // A non-null buildingDetector selects the scan and geofence path; otherwise the GPS
        // distance path further down is used.
        if (positioner.buildingDetector != null) {
            boolean zoomEnough;
            // Zoom 10 or more counts as enough, so 10 gives true and 9 gives false; true also
            // forces outdoor reporting on this path.
            if (positioner.indoorPositioner.zoomLevel >= 10) {
                zoomEnough = true;
            } else {
                zoomEnough = false;
            }

            if (this.positioner.indoorPositioner.isPositioning()) {
                // Below zoom 10 while indoor positioning runs, the building named in the current
                // building request is taken as the detected one.
                if (!zoomEnough) {
                    buildingDetected = IndoorOutdoorPositioner.findBuilding(this.positioner,
                            this.positioner.buildingRequest.getBuildingIdentifier());
                } else {
                    this.positioner.logger.onEvent("scansBasedBuildingDetector: : start");
                    IndoorOutdoorPositioner.stopIndoor(this.positioner);
                    IndoorState buildingDetector = this.positioner.buildingDetector;
                    // When the detector is already running, clearing buildingId drops its earlier
                    // result, so the id check below falls through to the geofence lookup.
                    if (buildingDetector.detecting) {
                        buildingDetector.buildingId = null;
                    } else {
                        buildingDetector.start();
                        this.positioner.logger.onEvent("scansBasedBuildingDetector: : start");
                    }
                }
            } else if (!this.positioner.buildingDetector.detecting) {
                this.positioner.buildingDetector.start();
            }

            // "-1" means that no building has been detected
            String detectedBuildingId = "-1";
            IndoorState detector = this.positioner.buildingDetector;
            String scannedBuildingId = detector.buildingId;
            // A scanned id takes precedence; the geofence lookup runs only while the detector is
            // still detecting, and otherwise the id stays "-1".
            if (scannedBuildingId != null) {
                detectedBuildingId = scannedBuildingId;
            } else if (detector.detecting) {
                // Without a scan result, look for a building geofence containing the outdoor location
                GeofenceIndex geofenceIndex = this.positioner.geofenceIndex;
                if (geofenceIndex != null) {
                    Location googleLocation = this.positioner.outdoorPositioner.accurateLocation;
                    if (googleLocation != null) {
                        GeofenceMatcher matcher = geofenceIndex.matcher;
                        // point.within compares raw x/y values, and x is set to latitude here, so
                        // only polygons built with latitude as x can match.
                        Coordinate coordinate =
                                new Coordinate(googleLocation.getLatitude(), googleLocation.getLongitude());
                        Map<PolygonGeofence, Polygon> geofencePolygonMap = geofenceIndex.geofencePolygonMap;
                        GeometryFactory shapeFactory = matcher.container;
                        Coordinate[] pointCoordinates = {coordinate};
                        // The point is built through the matcher's own GeometryFactory, so it
                        // shares that factory's precision model.
                        CoordinateSequence coordinateList =
                                shapeFactory.getCoordinateSequenceFactory().create(pointCoordinates);
                        Geometry point = new Point(coordinateList, shapeFactory);
                        Geofence matchedGeofence = null;
                        if (!geofencePolygonMap.isEmpty()) {
                            // The first containing polygon wins; when geofences overlap, the map's
                            // iteration order decides which building is chosen.
                            for (Map.Entry<PolygonGeofence, Polygon> entry : geofencePolygonMap.entrySet()) {
                                // Under JTS semantics, a point lying exactly on a polygon's
                                // boundary is not within it.
                                if (point.within(entry.getValue())) {
                                    matchedGeofence = entry.getKey();
                                    break;
                                }
                            }
                        }
                        if (matchedGeofence != null) {
                            detectedBuildingId = matchedGeofence.getBuildingIdentifier();
                        } else {
                            detectedBuildingId = "-1";
                        }
                    } else {
                        detectedBuildingId = "-1";
                    }
                }
            }
            // A matching building replaces any building taken from the request earlier; if no
            // building has this id, the earlier value, which may be null, is kept.
            if (!detectedBuildingId.equals("-1")) {
                this.positioner.logger.onEvent("scansBasedBuildingDetector: building detected: ".concat(detectedBuildingId));
                for (Building2 building : this.positioner.buildings) {
                    if (building.getIdentifier().equals(detectedBuildingId)) {
                        buildingDetected = building;
                        break;
                    }
                }
            }
            // For example, no building gives true, a building at zoom 12 gives true, and a
            // building at zoom 8 gives false.
            shouldSendOutdoorLocation = buildingDetected == null || zoomEnough;
        } else {
            Location location = this.positioner.outdoorPositioner.accurateLocation;
            // Without an outdoor fix nothing can be decided, so the pass retries in 1000 ms
            // without sending anything or changing indoor state.
            if (location == null) {
                this.positioner.logger.onEvent("gpsBasedBuildingDetecto: googleLocation is null");
                IndoorOutdoorPositioner.postDelayed(this.positioner, this.handler, this, 1000);
                return;
            }
            float distance;
            if (this.positioner.indoorPositioner.isPositioning()) {
                buildingDetected = IndoorOutdoorPositioner.findBuilding(this.positioner,
                        this.positioner.buildingRequest.getBuildingIdentifier());
                // The fix's accuracy radius is subtracted: a building 80 m away with 30 m accuracy
                // gives 50 m, while 20 m away gives a negative value that is floored to 0.
                distance =
                        ZaltarenUtils.distanceToBuilding(buildingDetected, location)
                                - location.getAccuracy();
                // The negated comparison also turns a NaN distance into 0.
                if (!(distance > 0.0f)) {
                    distance = 0.0f;
                }
                location.getAccuracy();
                this.positioner.logger.onEvent("distance to positioning building: " + distance);
            } else {
                // Unlike the indoor case, the accuracy radius is not subtracted here.
                buildingDetected = this.positioner.gpsProximityDetector.findNearest(location);
                distance = ZaltarenUtils.distanceToBuilding(buildingDetected, location);
                if (buildingDetected != null) {
                    buildingDetected.getName();
                }
                IndoorOutdoorPositioner indoorOutdoorPositioner = this.positioner;
                StringBuilder append =
                        new StringBuilder().append("distance to nearest building: ");
                indoorOutdoorPositioner.logger.onEvent(
                        append.append(buildingDetected != null ? buildingDetected.getIdentifier() : null)
                                .append(" : ")
                                .append(distance)
                                .toString());
            }
            if (buildingDetected != null) {
                buildingDetected.getName();
            }
            // The 100 m limit is strict: 120 m sends the outdoor location, and exactly 100 m does
            // not.
            if (buildingDetected == null) {
                shouldSendOutdoorLocation = true;
            } else if (distance > 100.0f) {
                shouldSendOutdoorLocation = true;
            } else {
                shouldSendOutdoorLocation = false;
            }
        }

        this.positioner.logger.onEvent("shouldSendOutdoorLocation: " + shouldSendOutdoorLocation);
        // Sends the last known location; if indoor positioning was running, it is stopped and scan
        // detection is restarted so detection continues.
        if (shouldSendOutdoorLocation) {
            IndoorOutdoorPositioner.sendLastKnownLocation(this.positioner);
            if (this.positioner.indoorPositioner.isPositioning()) {
                IndoorOutdoorPositioner.stopIndoor(this.positioner);
                if (this.positioner.buildingDetector != null) {
                    this.positioner.buildingDetector.start();
                    this.positioner.logger.onEvent("scansBasedBuildingDetector: : start");
                }
            }
            IndoorOutdoorPositioner.postDelayed(this.positioner, this.handler, this, 1000);
            return;
        }
        // From here buildingDetected is non-null, because both paths set shouldSendOutdoorLocation
        // to true whenever it is null.
        OutdoorLocationOptions outdoorLocationOptions =
                this.positioner.locationRequest.getOutdoorLocationOptions();
        EnvironmentTypes detectorOptions = this.positioner.detectorConfig;
        SnrConfig detectorSettings = SnrConfig.fromOptions(outdoorLocationOptions);
        // The SNR threshold is rebuilt from the outdoor options on every pass; this cast requires
        // detectorConfig to be an EnvironmentAnalyzer.
        EnvironmentAnalyzer environmentDetector = (EnvironmentAnalyzer) detectorOptions;
        environmentDetector.threshold = detectorSettings;
        // Configurations are fetched only when the server SNR value is not overridden and the
        // building differs from currentBuildingId, which must be non-null here. Updating
        // currentBuildingId first stops later passes for the same building from fetching again.
        if (!outdoorLocationOptions.overrideSnrServervalue()
                && !this.positioner.currentBuildingId.equals(buildingDetected.getIdentifier())
                && !buildingDetected.getIdentifier().equals("-1")) {
            this.positioner.currentBuildingId = buildingDetected.getIdentifier();
            IndoorOutdoorPositioner target = this.positioner;
            String identifier = buildingDetected.getIdentifier();
            RequestOptions requestOptions = new RequestOptions();
            BuildingDownloader repository = ServiceLocator.cartographyManager;
            BuildingConfigCallback callback = new BuildingConfigCallback(target, requestOptions);
            repository.fetchConfigurations(new MainThreadHandler(repository, callback));
        }
        MapLoader.Status status = this.positioner.indoorPositioner.state;
        this.positioner.logger.onEvent("indoor status: " + status);
        // Indoor positioning is already running: in the same building the indoor fix may be
        // forwarded, otherwise positioning switches buildings.
        if (this.positioner.indoorPositioner.isPositioning()) {
            if (buildingDetected.getIdentifier().equals(this.positioner.buildingRequest.getBuildingIdentifier())) {
                // The indoor fix is considered only in INDOOR mode, when indoor is prioritized, or
                // when the open-sky detector is disabled; otherwise the last known location is
                // sent.
                if (this.positioner.buildingDetectorMode == EnvironmentTypes.Environment2.INDOOR
                        || this.positioner.prioritizeIndoor
                        || !this.positioner.locationRequest.getOutdoorLocationOptions().enableOpenSkyDetector()) {

                    MapLoader indoorPositioner = this.positioner.indoorPositioner;
                    es.zaltaren.sdk.model.location.Location location2;
                    // Reads lastLocation while holding the MapLoader's monitor.
                    synchronized (indoorPositioner) {
                        location2 = indoorPositioner.lastLocation;
                    }
                    // With no indoor fix yet, error 8003 is reported for a building that is
                    // neither indoor-enabled nor power-proximity; the last known location is then
                    // sent and the pass retries.
                    if (location2 == null) {
                        if (!buildingDetected.indoorEnabled && !BuildingCustomFieldsUtils.isPowerProximity(buildingDetected)) {
                            this.positioner.sendError(
                                    ZaltarenUtils.locationError(8003, "The building is not calibrated"));
                        }
                        IndoorOutdoorPositioner.sendLastKnownLocation(this.positioner);
                        IndoorOutdoorPositioner.postDelayed(this.positioner, this.handler, this, 1000);
                        return;
                    }
                    // Only a RUNNING or STARTING status forwards the indoor fix; any other status
                    // falls back to the last known location.
                    if (status == MapLoader.Status.RUNNING || status == MapLoader.Status.STARTING) {
                        this.positioner.sendLocationOrLast(location2, true);
                    } else {
                        IndoorOutdoorPositioner.sendLastKnownLocation(this.positioner);
                    }
                } else {
                    IndoorOutdoorPositioner.sendLastKnownLocation(this.positioner);
                }
            } else {
                this.positioner.logger.onEvent(
                        String.format(
                                "stop positioning in building %s and start in building %s",
                                this.positioner.buildingRequest.getBuildingIdentifier(),
                                buildingDetected.getIdentifier()));
                // Positioning in the old building stops before the new building is handed to
                // onBuildingDetected.
                IndoorOutdoorPositioner.stopIndoor(this.positioner);
                this.positioner.onBuildingDetected(buildingDetected);
                // The outdoor location is also sent only in OUTDOOR mode, and then only if indoor
                // is not prioritized or the open-sky detector is enabled.
                if (this.positioner.buildingDetectorMode == EnvironmentTypes.Environment2.OUTDOOR
                        && (!this.positioner.prioritizeIndoor
                                || this.positioner.locationRequest
                                        .getOutdoorLocationOptions()
                                        .enableOpenSkyDetector())) {
                    IndoorOutdoorPositioner.sendLastKnownLocation(this.positioner);
                }
            }
        } else {
            // Indoor positioning is not running, so the detected building is handed over while the
            // last known location is still reported.
            this.positioner.onBuildingDetected(buildingDetected);
            IndoorOutdoorPositioner.sendLastKnownLocation(this.positioner);
        }
        IndoorOutdoorPositioner.postDelayed(this.positioner, this.handler, this, 1000);
    }
}
