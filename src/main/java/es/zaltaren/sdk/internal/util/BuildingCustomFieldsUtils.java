/*
 * Turns a building's string custom fields into typed positioning settings: booleans through
 * isTrue, a default GPS floor id with fallbacks, and beacon UUID filters. Every reader goes
 * through getCustomFields with one of the key constants, so these constants are the only place the
 * keys are spelled.
 */
package es.zaltaren.sdk.internal.util;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.BeaconFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the positioning switches set on a building in the dashboard, stored as its custom fields
 * (string values; a switch is on when its value is "true", ignoring case and surrounding spaces).
 */
public final class BuildingCustomFieldsUtils {

    /**
     * Custom field keys; for the boolean switches, a missing key reads as off.
     */
    public static final String MOVABLE = "movable";
    public static final String POWER_PROXIMITY = "power_proximity";
    public static final String USE_GPS = "use_gps";
    public static final String WIFI_FLOOR_CLASSIFIER = "wifi_floor_classifier";
    public static final String BLE_FLOOR_CLASSIFIER = "ble_floor_classifier";
    public static final String WIFI_VIRTUAL_MAC_SUPPORT = "wifi_virtual_mac_support";
    public static final String GPS_DEFAULT_FLOOR_ID = "gps_default_floor_id";
    public static final String FILTER_BEACON_UUIDS = "filter_beacon_uuids";

    /**
     * A missing key gives false; " TRUE " gives true, while "yes" or "1" give false.
     * Locale.ENGLISH keeps the lowercasing independent of the device locale.
     */
    public static boolean isTrue(Building building, String key) {
        String value = building.getCustomFields().get(key);
        return value != null && value.trim().toLowerCase(Locale.ENGLISH).equals("true");
    }

    /** A movable building (a ship, a train) moves with the user. */
    public static boolean isMovable(Building building) {
        return isTrue(building, MOVABLE);
    }

    public static boolean isPowerProximity(Building building) {
        return isTrue(building, POWER_PROXIMITY);
    }

    public static boolean useGps(Building building) {
        return isTrue(building, USE_GPS);
    }

    public static boolean useWifiFloorClassifier(Building building) {
        return isTrue(building, WIFI_FLOOR_CLASSIFIER);
    }

    public static boolean useBleFloorClassifier(Building building) {
        return isTrue(building, BLE_FLOOR_CLASSIFIER);
    }

    public static boolean isWifiVirtualMacSupportEnabled(Building building) {
        return isTrue(building, WIFI_VIRTUAL_MAC_SUPPORT);
    }

    /**
     * The floor GPS positions are placed on: the custom field when set, else the ground floor
     * (floor number 0), else the first floor; "0" for a building without floors.
     */
    public static String getGpsDefaultFloorIdFromCustomFields(Building building, List<Floor> floors) {
        // A blank or all-space value counts as unset and falls through to the floor list.
        String value = building.getCustomFields().get(GPS_DEFAULT_FLOOR_ID);
        if (value != null && !value.trim().isEmpty()) {
            return value.trim();
        }
        // The first floor numbered 0 in list order wins; with floors numbered 1 and 2 and no field
        // set, the first floor in the list is returned.
        for (Floor floor : floors) {
            if (floor.getFloor() == 0) {
                return floor.getIdentifier();
            }
        }
        return floors.isEmpty() ? "0" : floors.get(0).getIdentifier();
    }

    /** Comma-separated beacon proximity UUIDs, each turned into a filter. */
    public static List<BeaconFilter> getBeaconFiltersFromCustomFields(Building building) {
        List<BeaconFilter> filters = new ArrayList<>();
        String value = building.getCustomFields().get(FILTER_BEACON_UUIDS);
        // Without the field the result is an empty, modifiable list.
        if (value == null) {
            return filters;
        }
        // Blank pieces are skipped and each UUID is trimmed, so "a, ,b " yields two filters, for a
        // and b.
        for (String uuid : value.split(",")) {
            if (!uuid.trim().isEmpty()) {
                filters.add(new BeaconFilter.Builder().uuid(uuid.trim()).build());
            }
        }
        return filters;
    }
}
