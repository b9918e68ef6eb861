/*
 * Checks whether a location request's Bluetooth requirements can be met, and supplies error 8013
 * for when they cannot.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationRequest;

public final class BleRequirementChecker implements ListItem {

    @Override
    public boolean matches(LocationRequest locationRequest) {
        boolean useBle = locationRequest.useBle().booleanValue();
        if (!useBle) {
            return true;
        }
        // The check fails only when BLE is the sole source (Wi-Fi and GPS both off), Bluetooth is
        // off, and auto-enable is either unset or ruled out by isHuaweiOrAndroid13Plus.
        boolean onlyBle = !locationRequest.useWifi().booleanValue() && !locationRequest.useGps().booleanValue();
        return !onlyBle
                || ZaltarenUtils.isBluetoothEnabled()
                || (locationRequest.autoEnableBleDuringPositioning().booleanValue()
                && !ZaltarenUtils.isHuaweiOrAndroid13Plus());
    }

    @Override
    public Error getError() {
        Error bluetoothDisabled = ZaltarenUtils.locationError(8013, "Bluetooth must be enabled to scan BLE");
        return bluetoothDisabled;
    }
}
