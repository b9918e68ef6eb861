/*
 * Turns one location fix into realtime position records for the local device and for each followed
 * device seen in recent beacon scans. For every collected device id it stamps a copy of the
 * location with that id. It builds an indoor record when there is no score and an outdoor record
 * otherwise, and, when a RealtimeState is given, rebuilds that state's list of found building and
 * area items. Each record and the found items are then written through the session's modelDao,
 * while device ids and pending scans are read under the session lock.
 */
package es.zaltaren.sdk.internal;

import android.database.sqlite.SQLiteException;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.debug.sensor.BeaconScan;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;

public class RealtimePositionTask implements Runnable {
    public final LocationUpdatesTask session;
    public final BuildingLocation genericLocation;
    public final RealtimeState positionState;

    public RealtimePositionTask(LocationUpdatesTask session, BuildingLocation genericLocation, RealtimeState positionState) {
        this.session = session;
        this.genericLocation = genericLocation;
        this.positionState = positionState;

    }

    @Override
    public void run() {
        // Without a DAO there is nowhere to store records, so the task returns before scanning
        // beacons.
        if (session.modelDao == null) {
            return;
        }

        final ArrayList<Long> deviceIds;
        // The local device id always goes first; the list is copied so the per-device work below
        // runs outside the session lock.
        synchronized (session) {
            final ArrayList<Long> deviceIdsScan = new ArrayList<>();
            deviceIdsScan.add(ZaltarenSdk.getDeviceID());
            numberOfScannedBeacons(deviceIdsScan);
            deviceIds = new ArrayList<>(deviceIdsScan);
        }

        for (Long deviceId : deviceIds) {
            // Every device gets the same location, differing only in deviceId, and keeps the
            // original fix time as its timestamp.
            Location loc = new Location.Builder(genericLocation.location).
                    deviceId(String.valueOf(deviceId)).
                    timestamp(genericLocation.location.getTime())
                    .build();

            final BuildingLocation genericLocation;
            // The local shadows the field: with no score the location is rebuilt through
            // fromLocation, otherwise the building identifier and score are carried over
            // unchanged.
            if (this.genericLocation.score == null) {
                genericLocation = BuildingLocation.fromLocation(loc);
            } else {
                genericLocation = new BuildingLocation(loc, this.genericLocation.buildingIdentifier, this.genericLocation.score);
            }

            final RealtimePosition.RealtimePositionFactory companion = RealtimePosition.FACTORY;
            final Location location = genericLocation.location;
            final RealtimePosition realtimePosition;
            // With no score the record gets an indoor part and a null outdoor part; bearing is
            // rounded to 2 decimals and x, y to 15.
            if (genericLocation.score == null) {
                double bearing = ZaltarenUtils.roundToDecimals(2, location.getCartesianBearing().degrees());
                double x = ZaltarenUtils.roundToDecimals(15, location.getCartesianCoordinate().getX());
                double y = ZaltarenUtils.roundToDecimals(15, location.getCartesianCoordinate().getY());
                realtimePosition = RealtimePosition.RealtimePositionFactory.create(companion, session.userEmail, session.sessionId,
                        location, new RealtimePositionIndoor(bearing, x, y, location.getBuildingIdentifier(),
                                location.getFloorIdentifier()), null, 16);
            } else {
                // With a score the record gets an outdoor part holding the closest building
                // identifier and score, and a null indoor part.
                String closestBuildingIdentifier = genericLocation.buildingIdentifier;
                Float score = genericLocation.score;
                float scoreValue = score != null ? score : -1.0F;
                realtimePosition = RealtimePosition.RealtimePositionFactory.create(companion, session.userEmail, session.sessionId,
                        location, null, new RealtimePositionOutdoor(closestBuildingIdentifier, scoreValue), 8);
            }

            final List<RealtimeFoundItem> foundItemList = new ArrayList<>();
            if (positionState != null) {
                // The state keeps the latest record, and its item list is cleared and rebuilt on
                // each pass, so it holds only items from the most recent device processed.
                positionState.floor = realtimePosition;
                positionState.listeners.clear();
                RealtimePosition trackedPosition = positionState.floor;
                if (trackedPosition != null) {
                    Building building = positionState.building;
                    if (building != null) {
                        Coordinate coordinate;
                        // For a movable building the converter takes its origin from the state's
                        // own location coordinate, plus the building's dimensions and rotation.
                        if (BuildingCustomFieldsUtils.isMovable(building)) {
                            Location stateLocation = positionState.location;
                            Dimensions dimensions = building.getDimensions();
                            Coordinate origin = stateLocation.getCoordinate();
                            Angle rotation = building.getRotation();
                            CoordinateConverter coordinateConverter = new CoordinateConverter(dimensions, origin, rotation);
                            CartesianCoordinate positionCartesian = stateLocation.getCartesianCoordinate();
                            // Halving and then doubling the dimensions makes the mirrored point
                            // simply dimensions minus position: width 10 and height 6 give center
                            // (5, 3), so position (2, 1) maps to (8, 5).
                            double d = 2;
                            CartesianCoordinate centerCartesian = new CartesianCoordinate(building.getDimensions().getWidth() / d,
                                    building.getDimensions().getHeight() / d);
                            // Mirror the position through the building center
                            coordinate = coordinateConverter.toCoordinate(new CartesianCoordinate(centerCartesian.getX() * d
                                    - positionCartesian.getX(), centerCartesian.getY() * d - positionCartesian.getY()));
                        } else {
                            // A fixed building is reported at its center coordinate.
                            coordinate = building.getCenter();
                        }
                        // The BUILDING item carries the user email of the tracked record and no
                        // cartesian x, y.
                        positionState.listeners.add(new RealtimeFoundItem(building.getIdentifier(), "BUILDING",
                                coordinate.getLatitude(), coordinate.getLongitude(), null, null, trackedPosition.userEmail));
                    }
                    // A POI item is added only when area_identifier is a non-empty value; the
                    // value is cast to String, so any other type throws ClassCastException.
                    if (positionState.location.getCustomFields().containsKey("area_identifier")) {
                        String areaIdentifier = (String) positionState.location.getCustomFields().get("area_identifier");
                        if (areaIdentifier != null && areaIdentifier.length() != 0) {
                            double latitude = positionState.location.getCoordinate().getLatitude();
                            double longitude = positionState.location.getCoordinate().getLongitude();
                            Double x = positionState.location.getCartesianCoordinate().getX();
                            Double y = positionState.location.getCartesianCoordinate().getY();
                            positionState.listeners.add(new RealtimeFoundItem(areaIdentifier, "POI", latitude, longitude,
                                    x, y, trackedPosition.userEmail));
                        }
                    }
                }
                // Copying into foundItemList gives the DAO its own list; with no state, update
                // receives an empty list.
                foundItemList.addAll(positionState.listeners);
            }

            try {
                // The record is inserted before the found items are updated; IllegalStateException
                // or SQLiteException from either call is swallowed, so the loop goes on with the
                // next device.
                session.modelDao.insert(new RealtimePosition[]{realtimePosition});
                session.modelDao.update(foundItemList);
            } catch (IllegalStateException | SQLiteException ignored) {
            }
        }
    }

    /**
     * Adds each followed device id that appears in a pending scan newer than the configured
     * interval; it is called while the session lock is already held, which works because Java
     * monitors are reentrant.
     */
    private void numberOfScannedBeacons(ArrayList<Long> deviceIdsScan) {
        synchronized (session) {
            for (Long deviceId : session.devicesToFollow) {
                for (BeaconScanResult result : session.pending) {
                    // The cutoff is recomputed for each result: with an interval of 5000 ms and a
                    // current time of 100000, only timestamps above 95000 count.
                    if (result.timestamp > System.currentTimeMillis()-session.interval.getInterval()) {
                        for (Beacon beacon : result.beacons) {
                            BeaconScan scan = BeaconScan.create(
                                    result.timestamp,
                                    beacon.getIdentifier(0).toString(),
                                    beacon.getIdentifier(1).toInt(),
                                    beacon.getIdentifier(2).toInt(),
                                    beacon.getRssi(),
                                    beacon.getTxPower(),
                                    String.valueOf(beacon.getBeaconTypeCode()),
                                    beacon.getDistance(),
                                    beacon.getExtraDataFields().isEmpty() ? -1 : beacon.getExtraDataFields().get(0).intValue()
                            );
                            // The contains check keeps each id to one entry, and break leaves only
                            // this result's beacon loop, so later results are still checked.
                            if (scan.getId() == deviceId.longValue() && !deviceIdsScan.contains(scan.getId())) {
                                deviceIdsScan.add(deviceId);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
