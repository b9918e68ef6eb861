package es.zaltaren.sdk.internal;

import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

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
import org.altbeacon.beacon.service.ScanJobScheduler;

/**
 * Fans out Wi-Fi and BLE scan results to registered listeners, each with its own filtering config,
 * and drives start and stop of both scanners. Listener lists are guarded by this object's monitor.
 */
public class ScannerManager implements BleScanner2 {

    public static final String TAG = "sc";

    public static final ScannerFactory factory = new ScannerFactory();

    public final WifiScanner wifiScanner;
    public final BleScanner bleScanner;

    public final List<ScannerConfig> bleListeners;
    public final List<ScannerListeners> wifiListeners;

    public boolean isRunning;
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

        // Null results are dropped. Each Wi-Fi listener is notified while holding the lock, so a
        // listener added or removed during delivery waits until the loop ends.
        wifiScanListener = result -> {
            if (result != null) {
                synchronized (this) {

                    for (final ScannerListeners scannerListeners : wifiListeners) {
                        final WifiScanSnapshot snapshotToNotify;
                        if (scannerListeners.wifiListener instanceof WifiScannerConfig.WifiPassthroughConfig) {
                            snapshotToNotify = result;
                        } else if (scannerListeners.wifiListener instanceof WifiScannerConfig.WifiBssidConfig) {
                            final WifiScannerConfig.WifiBssidConfig config = (WifiScannerConfig.WifiBssidConfig) scannerListeners.wifiListener;
                            // Normalization edits the ScanResult objects in place, so listeners
                            // notified later in the same loop, passthrough ones included, see the
                            // altered BSSIDs. A BSSID ending in "a" becomes one ending in "0"; an
                            // empty BSSID would throw here.
                            if (config.normalizeBssid) {
                                // Replaces the last character of every BSSID with "0"
                                final List<ScanResult> scanResults = result.scanResults;
                                for (ScanResult scanResult : scanResults) {
                                    String bssid = scanResult.BSSID;
                                    scanResult.BSSID = bssid.substring(0, bssid.length() - 1) + "0";
                                }
                                snapshotToNotify = new WifiScanSnapshot(result.timestamp, scanResults);
                            } else {
                                snapshotToNotify = result;
                            }
                        } else {
                            // Only the two known config kinds are handled; any other subtype ends
                            // delivery for the remaining listeners with this exception.
                            throw new NoWhenBranchMatchedException();
                        }
                        scannerListeners.scannerListener.onWifiScan(snapshotToNotify);
                    }
                }
            }
        };

        // Null results are dropped. Unfiltered listeners get the result object as is; filtered
        // ones get a new result with the same timestamp.
        bleScanListener = result -> {
            if (result != null) {
                synchronized (this) {

                    for (final ScannerConfig config : bleListeners) {
                        final BeaconScanResult resultToNotify;
                        if (config.bleListenerConfig instanceof BleListenerConfig.BleUnfilteredConfig) {
                            resultToNotify = result;
                            config.scannerListener.onBeaconScan(resultToNotify);
                        } else if (config.bleListenerConfig instanceof BleListenerConfig.BleFilteredConfig) {
                            final BleListenerConfig.BleFilteredConfig configFiltered = (BleListenerConfig.BleFilteredConfig) config.bleListenerConfig;
                            final Collection<Beacon> beacons = result.beacons;
                            final List<gf.c_2> identifiersConfigFiltered = configFiltered.identifiers;
                            // Keeps only the beacons whose first identifier is a default or configured one
                            final HashSet<gf.c_2> allowedIdentifiers = new HashSet<>();
                            // The default identifiers are always allowed, so a filtered listener
                            // with an empty identifier list still receives default beacons.
                            allowedIdentifiers.addAll(Arrays.asList(BleScanner.defaultIdentifiers));
                            allowedIdentifiers.addAll(identifiersConfigFiltered);
                            final ArrayList<Beacon> filtered = new ArrayList<>();
                            for (Beacon beacon : beacons) {
                                for (gf.c_2 identifier : allowedIdentifiers) {
                                    // Only the first identifier of each beacon is compared; a
                                    // beacon without identifiers would throw here.
                                    if (((gf.c_2) beacon.a.get(0)).equals(identifier)) {
                                        filtered.add(beacon);
                                        break;
                                    }
                                }
                            }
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

    @Override
    public synchronized void addWifiListener(
            final ScannerListener scannerListener,
            final WifiScannerConfig listenerConfigurationWifi
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerListener, "scannerListener");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listenerConfigurationWifi, "listenerConfigurationWifi");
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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerListener, "scannerListener");
        // Removes every entry for this listener from both lists, so a listener registered several
        // times is fully removed.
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
     * Calls while already running are ignored, so the enabled flags and scan periods from the
     * first call stay in effect until stop.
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
        // With a notification, scanning runs in a foreground service with 1500 ms periods; without
        // one, a 10000 ms background scan period is used and scan jobs are re-enabled on API 26
        // and above.
        if (foregroundNotification != null) {
            // Short background periods and foreground service scanning
            if_.b_2.a("BeaconManager", "API setBackgroundScanPeriod 1500");
            beaconManager.w = 1500L;
            beaconManager.n(1500L);
            // Service settings may only change while no consumer is bound; once bound, the
            // previous mode is kept and only the periods change.
            if (!beaconManager.j()) {
                if_.b_2.a("BeaconManager", "API enableForegroundServiceScanning " + foregroundNotification);
                if (beaconManager.j()) {
                    throw new IllegalStateException("May not be called after consumers are already bound.");
                }
                if_.b_2.a("BeaconManager", "API setEnableScheduledScanJobs false");
                if (beaconManager.j()) {
                    if_.b_2.c("BeaconManager", "ScanJob may not be configured because a consumer is already bound.");
                    throw new IllegalStateException("Method must be called before starting ranging or monitoring");
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    if_.b_2.f("BeaconManager",
                            "Disabling ScanJobs on Android 8+ may disable delivery of beacon callbacks in the background unless a foreground service is active.");
                }
                beaconManager.o = false;
                if (!beaconManager.p) {
                    ScanJobScheduler.getInstance().cancelSchedule(beaconManager.a);
                }
                beaconManager.q = foregroundNotification;
                beaconManager.r = 191919;
            }
        } else {
            if_.b_2.a("BeaconManager", "API setBackgroundScanPeriod 10000");
            beaconManager.w = 10000L;
            beaconManager.n(300000L);
            if (!beaconManager.j()) {
                if_.b_2.a("BeaconManager", "API disableForegroundServiceScanning");
                if (beaconManager.j()) {
                    throw new IllegalStateException("May not be called after consumers are already bound");
                }
                beaconManager.q = null;
                beaconManager.o = Build.VERSION.SDK_INT >= 26;
            }
        }

        if (wifiEnabled) {
            WifiScanner scanner = wifiScanner;
            synchronized (scanner) {
                scanner.listener = wifiScanListener;
                if (!scanner.running) {
                    // When Wi-Fi scanning is disabled in settings, only the listener is attached
                    // and no scans are requested.
                    if (SdkSettings.wifiScanEnabled) {
                        boolean throttlingSetting = SdkSettings.wifiThrottlingSetting;
                        scanner.throttlingChecker.checkThrottling = Build.VERSION.SDK_INT >= 28;
                        scanner.throttlingChecker.scanCount = 0;
                        // Throttled devices scan every 31 s; otherwise every 2 s or 0.95 s
                        // depending on the long-interval setting.
                        if (WifiThrottling.isThrottled(scanner.context, throttlingSetting)) {
                            scanner.scanInterval = 31000;
                        } else {
                            scanner.scanInterval = SdkSettings.longWifiScanInterval ? 2000 : 950;
                        }
                        scanner.lastResults.clear();
                        scanner.running = true;
                        scanner.wakeLock.acquire();
                        scanner.context.registerReceiver(scanner, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
                        // Zero last-scan time lets the immediate request below run without waiting
                        // a full interval.
                        scanner.lastScanTime = 0L;
                        scanner.handler = new Handler(Looper.getMainLooper());
                        scanner.handler.postDelayed(new WifiScanTask(scanner), scanner.scanInterval);
                        scanner.requestScan();
                    }
                }
            }
        }
        if (bleEnabled) {
            BleScanner scanner = bleScanner;
            synchronized (scanner) {
                scanner.scanListener = bleScanListener;
                if (scanner.bleAvailable) {
                    // Remembers whether Bluetooth was off so stop can turn it off again.
                    scanner.bluetoothWasDisabled = !scanner.bluetoothAdapter.isEnabled();
                    // Where toggling Bluetooth is restricted, the scanner never tries to enable
                    // it, whatever the caller allowed.
                    if (Utils.isBluetoothToggleRestricted()) {
                        scanAllowed = false;
                    }
                    if (scanAllowed) {
                        scanner.handler.post(scanner.enableBluetoothTask);
                    }
                    scanner.beaconManager.a(scanner.rangeNotifier);
                    scanner.beaconManager.r(BleScanner.scanRegion);
                    if (scanAllowed && Build.MODEL.equals("HUAWEI GRA-L09")) {
                        // The workaround task is scheduled once, four minutes after start, only on
                        // this device model.
                        scanner.handler.postDelayed(scanner.huaweiWorkaroundTask, 240000L);
                    }
                }
            }
        }
    }

    @Override
    public void stop() {
        // The flags saved by start choose which scanners are stopped, so stop must follow a start
        // for the work to be undone.
        isRunning = false;
        if (wifiEnabled) {
            WifiScanner scanner = wifiScanner;
            synchronized (scanner) {
                if (scanner.running) {
                    if (SdkSettings.wifiScanEnabled) {
                        try {
                            scanner.context.unregisterReceiver(scanner);
                            scanner.handler.removeCallbacksAndMessages(null);
                            if (scanner.wakeLock.isHeld()) {
                                scanner.wakeLock.release();
                            }
                            scanner.running = false;
                            scanner.lastResults.clear();
                        } catch (Exception e) {
                            // Errors while stopping are ignored
                        }
                    }
                }
            }
        }
        if (bleEnabled) {
            BleScanner scanner = bleScanner;
            scanner.beaconManager.m(scanner.rangeNotifier);
            scanner.beaconManager.t(BleScanner.scanRegion);
            if (scanner.bluetoothWasDisabled && scanner.bluetoothAdapter.isEnabled() && !Utils.isBluetoothToggleRestricted()) {
                scanner.bluetoothAdapter.disable();
            }
            // Clears every pending task, including the enable-Bluetooth and workaround tasks.
            scanner.handler.removeCallbacksAndMessages(null);
        }
    }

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
                    SdkSettings.INSTANCE,
                    new WifiScansBroadcaster(ServiceLocator.eventBus),
                    wifiStateListener
            );
        }

        public static void reportBleNotAvailable(String message) {
            LocationStatusNotifier.notifyStatus(LocationStatus.BLE_NOT_AVAILABLE);
        }
    }

}
