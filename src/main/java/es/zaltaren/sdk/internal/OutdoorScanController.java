/*
 * Collects BLE beacon and Wi-Fi scan results from a scanner callback and starts a detection
 * coroutine for each accepted scan, which reports through a StatusListener. The callback acts only
 * while a listener is set and the building detector enables that scan type. When it acts, it
 * appends the results to thread-safe lists, logs the count and launches detection in this
 * controller's scope. stop removes the callback from the scanner and clears the listener, so later
 * callbacks do nothing.
 */
package es.zaltaren.sdk.internal;

import android.net.wifi.ScanResult;

import es.zaltaren.sdk.location.OutdoorLocationOptions;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.altbeacon.beacon.Beacon;

public final class OutdoorScanController implements kotlinx.coroutines.CoroutineScope {
    public final OutdoorLocationOptions.BuildingDetector buildingDetector;
    public final BleScanner2 scanner;
    public final ApScanMatcher detector;
    public final EventSink logger;
    /**
     * The scope is built from the constructor's context, and getCoroutineContext exposes it, so
     * coroutines launched on this controller run there.
     */
    public final kotlinx.coroutines.CoroutineScope scope;

    /**
     * While this is null, both scan callbacks return without storing or launching anything.
     */
    public StatusListener listener;

    /**
     * Counts accepted BLE scans only; Wi-Fi scans leave it unchanged.
     */
    public int scanCount;

    /**
     * Copy-on-write lists let the detection coroutines read the results while callbacks append to
     * them.
     */
    public final CopyOnWriteArrayList<ScanResult> wifiResults;
    public final CopyOnWriteArrayList<Beacon> bleBeacons;

    public final BleScanner2.ScannerListener scanCallback;

    public OutdoorScanController(
            OutdoorLocationOptions.BuildingDetector buildingDetector,
            BleScanner2 scanner,
            ApScanMatcher detector,
            EventSink logger,
            CoroutineContext coroutineContext
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buildingDetector, "buildingDetector");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanner, "scanner");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detector, "detector");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "coroutineContext");

        this.buildingDetector = buildingDetector;
        this.scanner = scanner;
        this.detector = detector;
        // logger is not null-checked here, and each use below tests it before calling.
        this.logger = logger;
        scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(coroutineContext);
        wifiResults = new CopyOnWriteArrayList<>();
        bleBeacons = new CopyOnWriteArrayList<>();
        scanCallback = new BleScanner2.ScannerListener() {
            @Override
            public void onBeaconScan(BeaconScanResult bleData) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleData, "bleData");
                OutdoorScanController controller = OutdoorScanController.this;
                // The listener is read once into a local variable, so a concurrent stop that nulls
                // the field does not change what this callback passes on.
                StatusListener listener = controller.listener;
                if (listener != null) {
                    Collection<Beacon> results = bleData.beacons;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(results, "bleData.scans");
                    // The collection is copied into a list first, so the logged count and the
                    // stored beacons come from one snapshot.
                    List<Beacon> beaconList = kotlin.collections.CollectionsKt.toList(results);
                    if (controller.buildingDetector.useBle()) {
                        EventSink logger = controller.logger;
                        if (logger != null) {
                            logger.onEvent(beaconList.size() + " beacons scanned");
                        }
                        // Holding the list's monitor lets code that synchronizes on bleBeacons see
                        // the whole batch added as one step.
                        synchronized (controller.bleBeacons) {
                            controller.bleBeacons.addAll(beaconList);
                        }
                        controller.scanCount++;
                        // launch returns at once; detection runs later in the controller's scope
                        // with the captured listener.
                        BuildersKt.launch(controller, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BleScanDetectionContinuation(controller, listener, null));
                    }
                }
            }

            @Override
            public void onWifiScan(WifiScanSnapshot wifiData) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiData, "wifiData");
                OutdoorScanController controller = OutdoorScanController.this;
                StatusListener listener = controller.listener;
                if (listener != null) {
                    List<ScanResult> results = wifiData.scanResults;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(results, "wifiData.scans");
                    if (controller.buildingDetector.useWifi()) {
                        EventSink logger = controller.logger;
                        if (logger != null) {
                            logger.onEvent(results.size() + " wifi APs scanned");
                        }
                        // CopyOnWriteArrayList.addAll adds the whole batch atomically.
                        controller.wifiResults.addAll(results);
                        BuildersKt.launch(controller, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WifiScanDetectionContinuation(controller, listener, null));
                    }
                }
            }
        };
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    public final void stop() {
        // Removing the callback stops new scans from arriving. Clearing the listener makes a
        // callback already running skip its work, but coroutines already launched keep the
        // listener they captured.
        scanner.removeListener(scanCallback);
        listener = null;
    }

    public interface StatusListener {
        void onMessage(String msg);
    }
}
