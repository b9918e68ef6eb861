/*
 * Lists the states a location update can report, and turns a single state into a map of its name
 * and ordinal.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.model.MapperInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes the possible status when a Location update is requested.
 *
 */
public enum LocationStatus implements MapperInterface {
    /**
     * toMap exposes ordinals, so they follow this order: STARTING is 0 and STARTED is 22.
     * Inserting or moving a constant shifts every ordinal after it.
     */
    STARTING, PREPARING_POSITIONING_MODEL, START_DOWNLOADING_POSITIONING_MODEL, 
              RETRY_DOWNLOAD_POSITIONING_MODEL, PROCESSING_POSITIONING_MODEL, 
              STARTING_POSITIONING, USER_NOT_IN_BUILDING, CALCULATING, NO_CONNECTION, 
              COMPASS_CALIBRATION_NEEDED, COMPASS_CALIBRATION_NOT_NEEDED, BLE_NOT_AVAILABLE, 
              GEOFENCES_NOT_AVAILABLE, AUTO_ENABLE_BLE_FORBIDDEN, 
              ALARM_PERMISSIONS_NEEDED_TO_AVOID_DOZE, TIME_SETTINGS_MANUAL, 
              GLOBAL_LOCATION_NOT_FOUND, BLE_SENSOR_DISABLED_BY_USER, LOCATION_DISABLED, 
              WIFI_SCAN_THROTTLED, STOPPED, FOREGROUND_REQUIRED, STARTED;

    LocationStatus(){}

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("statusName", this.name());
        map.put("statusOrdinal", this.ordinal());
        return map;
    }
}
