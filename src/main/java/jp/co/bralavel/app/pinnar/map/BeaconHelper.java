/*
 * Tells callers whether a facility is located by Bluetooth beacons and whether its beacons are
 * still uncaught. Both methods only read state shared through LocationTracker: its static map of
 * buildings and the building id held by its singleton.
 */
package jp.co.bralavel.app.pinnar.map;

import android.text.TextUtils;

import jp.co.bralavel.app.pinnar.map.util.LocationTracker;

/**
 * Answers whether a facility's indoor positioning needs Bluetooth and whether the positioning SDK
 * has caught the facility yet. A facility is found by its id among the SDK's buildings, which the
 * location tracker keeps by identifier.
 */
public final class BeaconHelper {

    /**
     * True when the SDK knows the facility as a building: the tracker asks the SDK to locate indoors
     * with Bluetooth beacons (its request always uses BLE).
     */
    public boolean requiresBluetooth(String facilityId) {
        // A null or empty id returns false before the map is consulted.
        return !TextUtils.isEmpty(facilityId) && LocationTracker.buildingsByIdentifier.containsKey(facilityId);
    }

    /**
     * True while a facility located by beacons is not the building the tracker has detected the user
     * in, that is while none of its beacons has been caught.
     */
    public boolean isBeaconNotCaught(String facilityId) {
        // requiresBluetooth runs first, so facilityId is known to be non-empty when equals is
        // called. A null tracked building id makes the result true.
        return requiresBluetooth(facilityId)
                && !facilityId.equals(LocationTracker.Holder.INSTANCE.buildingId);
    }
}
