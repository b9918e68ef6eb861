/*
 * Decides whether a location request may go ahead given the Bluetooth runtime permissions, and
 * supplies the error to report when it may not. matches first works out whether the request needs
 * Bluetooth at all. That is the case when BLE is asked for directly, or when global location is on
 * with a building detector that uses BLE. Only then does it look at permissions, and on API levels
 * below 31 it passes without checking them.
 */
package es.zaltaren.sdk.internal;

import android.os.Build;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;

public final class BluetoothPermissionRule implements ListItem {
    public final PermissionsChecker permissionsChecker;

    public BluetoothPermissionRule(PermissionsChecker permissionsChecker) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(permissionsChecker, "permissionsChecker");
        this.permissionsChecker = permissionsChecker;
    }

    @Override
    public boolean matches(LocationRequest locationRequest) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(locationRequest, "locationRequest");
        // areEqual against Boolean.TRUE treats a null useBle() as false instead of unboxing it.
        boolean needsBluetooth = kotlin.jvm.internal.Intrinsics.areEqual(locationRequest.useBle(), Boolean.TRUE);
        if (!needsBluetooth) {
            Boolean useGlobalLocation = locationRequest.useGlobalLocation();
            // Unlike useBle, a null useGlobalLocation fails here rather than counting as false.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(useGlobalLocation, "locationRequest.useGlobalLocation()");
            needsBluetooth = useGlobalLocation;
            if (needsBluetooth) {
                OutdoorLocationOptions.BuildingDetector buildingDetector = locationRequest.getOutdoorLocationOptions().getBuildingDetector();
                // Only WIFI_AND_BLE and BLE need Bluetooth; any other detector value, null
                // included, leaves needsBluetooth false.
                needsBluetooth = java.util.Arrays.asList(new OutdoorLocationOptions.BuildingDetector[]{
                        OutdoorLocationOptions.BuildingDetector.WIFI_AND_BLE,
                        OutdoorLocationOptions.BuildingDetector.BLE}).contains(buildingDetector);
            }
        }
        if (needsBluetooth) {
            // 0 is PackageManager.PERMISSION_GRANTED, and both permissions must be granted. &&
            // binds tighter than ||, so on API 30 the result is true without either check.
            return Build.VERSION.SDK_INT < 31
                    || androidx.core.content.ContextCompat.checkSelfPermission(permissionsChecker.context, "android.permission.BLUETOOTH_CONNECT") == 0
                    && androidx.core.content.ContextCompat.checkSelfPermission(permissionsChecker.context, "android.permission.BLUETOOTH_SCAN") == 0;
        }
        // Requests that need no Bluetooth always pass.
        return true;
    }

    @Override
    public es.zaltaren.sdk.error.Error getError() {
        // A new error object is built on each call.
        SdkError missingBluetoothPermission = ZaltarenUtils.locationError(8012, "BLUETOOTH_SCAN and BLUETOOTH_CONNECT are required in API 31 and greater.");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(missingBluetoothPermission, "missingBluetoothPermission()");
        return missingBluetoothPermission;
    }
}
