package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationRequest;

/**
 * Accepts a LocationRequest only if at least one of BLE, Wi-Fi or GPS is enabled, and supplies the
 * error to report otherwise.
 */
public final class LocationRequestValidator implements ListItem {
    @Override
    public boolean matches(LocationRequest locationRequest) {
        // The flags are checked in the order BLE, Wi-Fi, GPS, and the first one that is true ends
        // the check.
        Boolean useBle = locationRequest.useBle();
        if (!useBle) {
            Boolean useWifi = locationRequest.useWifi();
            if (!useWifi) {
                Boolean useGps = locationRequest.useGps();
                if (!useGps) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public Error getError() {
        // The error code 8011 comes paired with a message telling the user to enable one of the
        // sources.
        SdkError error = ZaltarenUtils.locationError(8011, "The LocationRequest must have the use of wifi, ble or indoor gps enabled to position. Activate at least one of them and try again");

        return error;
    }
}
