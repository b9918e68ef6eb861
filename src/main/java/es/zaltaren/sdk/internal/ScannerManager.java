/*
 * Fans Wi-Fi and BLE scan results out to registered listeners, shaping each delivery by that
 * listener's config. The constructor builds both scanners through the shared factory and creates
 * the two callbacks. start hands the callbacks to the scanners, tunes the beacon manager's scan
 * periods and begins ranging, and stop undoes this for whichever scanners the last start enabled.
 * The listener lists share the manager's own monitor: the add and remove methods are synchronized
 * and the callbacks lock this while iterating, so a listener change waits for any delivery in
 * progress.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import es.zaltaren.sdk.internal.debug.sensor.BleScansBroadcaster;
import es.zaltaren.sdk.internal.debug.sensor.WifiScansBroadcaster;
import es.zaltaren.sdk.location.LocationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;

public class ScannerManager implements BleScanner2 {

    public static final String TAG = "sc";

    /**
     * One factory shared by every instance.
     */
    public static final ScannerFactory factory = new ScannerFactory();

    public final WifiScanner wifiScanner;
    public final BleScanner bleScanner;

    /**
     * Guarded by this; each entry pairs a listener with its BLE filter config.
     */
    public final List<ScannerConfig> bleListeners;
    /**
     * Guarded by this; each entry pairs a listener with its Wi-Fi config.
     */
    public final List<ScannerListeners> wifiListeners;

    /**
     * Makes a second start a no-op until stop clears it.
     */
    public boolean isRunning;
    /**
     * These two flags record what the last start enabled, so stop tears down only those scanners.
     */
    public boolean bleEnabled;
    public boolean wifiEnabled;

    public final WifiScanner.WifiScanListener wifiScanListener;
    public final BleScanner.BleScanListener bleScanListener;

    public ScannerManager(
            Context context,
            WifiStateListener wifiStateListener
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiStateListener, "wifiStateListener");
        wifiScanner = factory.createWifiScanner(context, wifiStateListener);
        bleScanner = factory.createBleScanner(context);
        bleListeners = new ArrayList<>();
        wifiListeners = new ArrayList<>();

        // Called by the Wi-Fi scanner, which drops a null result. Inside the lambda this is the
        // manager, so the lock is the same one the listener methods take.
        wifiScanListener = result -> {
            if (result != null) {
                synchronized (this) {

                    for (final ScannerListeners scannerListeners : wifiListeners) {
                        final WifiScanSnapshot snapshotToNotify;
                        // Passthrough listeners get the exact snapshot the scanner produced.
                        if (scannerListeners.wifiListener instanceof WifiScannerConfig.WifiPassthroughConfig) {
                            snapshotToNotify = result;
                        } else if (scannerListeners.wifiListener instanceof WifiScannerConfig.WifiBssidConfig) {
                            final WifiScannerConfig.WifiBssidConfig config = (WifiScannerConfig.WifiBssidConfig) scannerListeners.wifiListener;
                            // Normalization edits copies of the ScanResult objects, so other
                            // listeners, passthrough ones included, see the original BSSIDs.
                            // A BSSID ending in "a" becomes one ending in "0"; a
                            // missing or empty BSSID is passed on as it is.
                            if (config.enabled) {
                                // Replaces the last character of every BSSID with "0"
                                final List<ScanResult> scanResults = new ArrayList<>();
                                for (ScanResult original : result.scanResults) {
                                    ScanResult scanResult = copyOf(original);
                                    String bssid = scanResult.BSSID;
                                    if (bssid != null && !bssid.isEmpty()) {
                                        scanResult.BSSID = bssid.substring(0, bssid.length() - 1) + "0";
                                    }
                                    scanResults.add(scanResult);
                                }
                                // The new snapshot keeps the scan's original timestamp.
                                snapshotToNotify = new WifiScanSnapshot(result.timestamp, scanResults);
                            } else {
                                snapshotToNotify = result;
                            }
                        } else {
                            // Any other config subtype throws, which stops delivery to the
                            // remaining listeners for this scan.
                            throw new NoWhenBranchMatchedException();
                        }
                        scannerListeners.scannerListener.onWifiScan(snapshotToNotify);
                    }
                }
            }
        };

        // Uses the same null handling and locking as the Wi-Fi callback.
        bleScanListener = result -> {
            if (result != null) {
                synchronized (this) {

                    for (final ScannerConfig config : bleListeners) {
                        final BeaconScanResult resultToNotify;
                        // Unfiltered listeners receive the scanner's own result object.
                        if (config.bleListenerConfig instanceof BleListenerConfig.BleUnfilteredConfig) {
                            resultToNotify = result;
                            config.scannerListener.onBeaconScan(resultToNotify);
                        } else if (config.bleListenerConfig instanceof BleListenerConfig.BleFilteredConfig) {
                            final BleListenerConfig.BleFilteredConfig configFiltered = (BleListenerConfig.BleFilteredConfig) config.bleListenerConfig;
                            final Collection<Beacon> beacons = result.beacons;
                            final List<Identifier> identifiersConfigFiltered = configFiltered.layouts;
                            // Keeps only the beacons whose first identifier is a default or configured one
                            final HashSet<Identifier> allowedIdentifiers = new HashSet<>();
                            allowedIdentifiers.addAll(Arrays.asList(BleScanner.uuids));
                            allowedIdentifiers.addAll(identifiersConfigFiltered);
                            final ArrayList<Beacon> filtered = new ArrayList<>();
                            for (Beacon beacon : beacons) {
                                for (Identifier identifier : allowedIdentifiers) {
                                    // Only identifier 0 is compared; beacons keep their scan
                                    // order, and the break adds each at most once.
                                    if (beacon.getIdentifier(0).equals(identifier)) {
                                        filtered.add(beacon);
                                        break;
                                    }
                                }
                            }
                            // Delivered even when empty, with the original timestamp.
                            resultToNotify = new BeaconScanResult(result.timestamp, filtered);
                            config.scannerListener.onBeaconScan(resultToNotify);
                        } else {
                            throw new NoWhenBranchMatchedException();
                        }
                    }
                }
            }
        };
    }

    /**
     * Clones a ScanResult by writing it to a Parcel and reading it back. The finally block
     * recycles the Parcel even if reading fails.
     */
    private static ScanResult copyOf(ScanResult source) {
        Parcel parcel = Parcel.obtain();
        try {
            source.writeToParcel(parcel, 0);
            // Rewinds to the start so reading begins at the data just written.
            parcel.setDataPosition(0);
            return ScanResult.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public synchronized void addWifiListener(
            final ScannerListener scannerListener,
            final WifiScannerConfig listenerConfigurationWifi
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerListener, "scannerListener");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listenerConfigurationWifi, "listenerConfigurationWifi");
        // Duplicates are allowed, so a listener added twice is called twice per scan.
        wifiListeners.add(new ScannerListeners(scannerListener, listenerConfigurationWifi));
    }

    @Override
    public synchronized void addBleListener(
            final ScannerListener scannerListener,
            final BleListenerConfig listenerConfigurationBle
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerListener, "scannerListener");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listenerConfigurationBle, "listenerConfigurationBle");
        bleListeners.add(new ScannerConfig(scannerListener, listenerConfigurationBle));
    }

    @Override
    public synchronized void removeListener(final ScannerListener scannerListener) {
        // Removes every entry for this listener from both lists, comparing by equality; an
        // unregistered listener changes nothing.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerListener, "scannerListener");
        bleListeners.removeIf(config -> {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "it");
            return kotlin.jvm.internal.Intrinsics.areEqual(config.scannerListener, scannerListener);
        });
        wifiListeners.removeIf(scannerListeners -> {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerListeners, "it");
            return kotlin.jvm.internal.Intrinsics.areEqual(scannerListeners.scannerListener, scannerListener);
        });
    }

    /**
     * Not synchronized and guarded only by isRunning. Beacon manager settings are applied before
     * ranging starts, and scanAllowed controls only the enable and reset tasks, not ranging
     * itself.
     */
    @Override
    public void start(
            final Notification foregroundNotification,
            final boolean wifiEnabled,
            final boolean bleEnabled,
            boolean scanAllowed
    ) {
        if (isRunning) {
            return;
        }
        isRunning = true;

        this.wifiEnabled = wifiEnabled;
        this.bleEnabled = bleEnabled;

        BeaconManager beaconManager = bleScanner.beaconManager;
        // With a notification, scans last 1.5 s with 1.5 s gaps. Without one, 10 s scans run every
        // 300 s (5 minutes), and scheduled scan jobs are used on API 26 and up.
        if (foregroundNotification != null) {
            // Short background periods and foreground service scanning
            beaconManager.setBackgroundScanPeriod(1500L);
            beaconManager.setBackgroundBetweenScanPeriod(1500L);
            // Foreground-service and job settings are changed only while no consumer is bound to
            // the beacon manager.
            if (!beaconManager.isAnyConsumerBound()) {
                beaconManager.enableForegroundServiceScanning(foregroundNotification, 191919);
                beaconManager.setEnableScheduledScanJobs(false);
            }
        } else {
            beaconManager.setBackgroundScanPeriod(10000L);
            beaconManager.setBackgroundBetweenScanPeriod(300000L);
            if (!beaconManager.isAnyConsumerBound()) {
                beaconManager.disableForegroundServiceScanning();
                beaconManager.setEnableScheduledScanJobs(Build.VERSION.SDK_INT >= 26);
            }
        }

        if (wifiEnabled) {
            WifiScanner scanner = wifiScanner;
            synchronized (scanner) {
                // The listener is set under the scanner's lock, but the scan itself starts only
                // when SdkSettings allows it.
                scanner.listener = wifiScanListener;
                if (SdkSettings.wifiScanEnabled) {
                    scanner.start();
                }
            }
        }
        if (bleEnabled) {
            BleScanner scanner = bleScanner;
            synchronized (scanner) {
                scanner.listener = bleScanListener;
                // On unsupported hardware nothing is registered, so no BLE results arrive.
                if (scanner.supported) {
                    // Remembers whether Bluetooth was off before start, so stop can switch it back
                    // off.
                    scanner.bluetoothWasDisabled = !scanner.bluetoothAdapter.isEnabled();
                    // When this check is true, scanAllowed is forced off, so neither the enable
                    // task nor the reset task is posted; ranging still starts.
                    if (ZaltarenUtils.isHuaweiOrAndroid13Plus()) {
                        scanAllowed = false;
                    }
                    if (scanAllowed) {
                        scanner.handler.post(scanner.enableTask);
                    }
                    scanner.beaconManager.addRangeNotifier(scanner.rangeNotifier);
                    scanner.beaconManager.startRangingBeacons(BleScanner.beaconRegion);
                    if (scanAllowed && Build.MODEL.equals("HUAWEI GRA-L09")) {
                        // On one device model, a reset task is scheduled 240000 ms (4 minutes)
                        // later, and only when scanning is allowed.
                        scanner.handler.postDelayed(scanner.resetTask, 240000L);
                    }
                }
            }
        }
    }

    @Override
    public void stop() {
        // Clears isRunning even if start never ran, and uses the enable flags from the last start.
        isRunning = false;
        if (wifiEnabled) {
            // Errors while stopping are ignored inside stop.
            wifiScanner.stop();
        }
        if (bleEnabled) {
            BleScanner scanner = bleScanner;
            scanner.beaconManager.removeRangeNotifier(scanner.rangeNotifier);
            scanner.beaconManager.stopRangingBeacons(BleScanner.beaconRegion);
            // Bluetooth is turned off again only if start found it off, it is on now, and the
            // device check from start does not apply.
            if (scanner.bluetoothWasDisabled && scanner.bluetoothAdapter.isEnabled() && !ZaltarenUtils.isHuaweiOrAndroid13Plus()) {
                scanner.bluetoothAdapter.disable();
            }
            // Drops the pending enable and reset tasks posted by start.
            scanner.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds the scanners with debug broadcasters on the shared event bus.
     */
    public static final class ScannerFactory {
        public BleScanner createBleScanner(Context context) {
            return new BleScanner(
                    context,
                    new BleScansBroadcaster(ServiceLocator.eventBus),
                    ScannerFactory::reportBleNotAvailable
            );
        }

        public WifiScanner createWifiScanner(Context context, WifiStateListener wifiStateListener) {
            return new WifiScanner(
                    context,
                    SdkSettings.instance,
                    new WifiScansBroadcaster(ServiceLocator.eventBus),
                    wifiStateListener
            );
        }

        /**
         * The message is ignored; only the BLE_NOT_AVAILABLE status is reported.
         */
        public static void reportBleNotAvailable(String message) {
            LocationStatusNotifier.notifyStatus(LocationStatus.BLE_NOT_AVAILABLE);
        }
    }

}
