/*
 * Recovers beacon ranging for a BleScanner that has seen too many empty scans. It detaches the
 * scanner's range notifier and stops ranging, then switches the adapter off and on where the
 * platform allows. Two seconds later it registers ranging again on the scanner's main-thread
 * handler. Every piece of state it touches belongs to the BleScanner it is given.
 */
package es.zaltaren.sdk.internal;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class BleResetTask implements Runnable {
    public final BleScanner scanner;

    public BleResetTask(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {

        // True on Android 12+ when the BLUETOOTH_CONNECT permission is missing
        boolean haveAcceptedBleConnectPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(ServiceLocator.appContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED;

        // True when the app targets Android 14+ and runs on Android 14+; the reset is skipped then
        boolean shouldResetBle = this.scanner.context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;

        // Acts only when BLUETOOTH_CONNECT is granted (or not needed before Android 12) and the
        // Android 14 case does not apply; otherwise the task does nothing and ranging continues
        // untouched.
        if (!haveAcceptedBleConnectPermission && !shouldResetBle) {
            // reset the bluetooth in the case we can reset it
            EventTelemetry.logEvent("Resetting BLE sensors", "time_measurement");
            this.scanner.beaconManager.removeRangeNotifier(this.scanner.rangeNotifier);
            this.scanner.beaconManager.stopRangingBeacons(BleScanner.beaconRegion);
            if (this.scanner.bluetoothAdapter.isEnabled() && !ZaltarenUtils.isHuaweiOrAndroid13Plus()) {
                this.scanner.bluetoothAdapter.disable();
            }
            BleScanner.enableBluetooth(this.scanner);
            // The 2000 ms delay lets the adapter come back before ranging restarts; rangingActive
            // stays false until a later batch finds beacons.
            this.scanner.handler.postDelayed(this::registerRanging, 2000L);
        }
    }

    private void registerRanging() {
        scanner.beaconManager.addRangeNotifier(scanner.rangeNotifier);
        scanner.beaconManager.startRangingBeacons(BleScanner.beaconRegion);
    }
}
