/*
 * Location-permission check used against location requests: matches returns true when coarse or
 * fine location permission is granted, and getError supplies code 8001 naming the permissions that
 * Bluetooth and Wi-Fi scans need.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

public final class BluetoothScanPermission implements ListItem {

    public final PermissionsChecker permissionsChecker;

    public BluetoothScanPermission(PermissionsChecker permissionsChecker) {
        this.permissionsChecker = permissionsChecker;
    }

    @Override
    public boolean matches(LocationRequest locationRequest) {
        // The request itself is not inspected; only the granted permissions decide the result.
        return this.permissionsChecker.hasLocationPermission();
    }

    @Override
    public es.zaltaren.sdk.error.Error getError() {
        SdkError missingLocationPermissionError = ErrorFactory.locationError(
                8001,
                "ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION are required to scan Bluetooth and Wifi.");
        return missingLocationPermissionError;
    }
}
