/*
 * Repeats building detection on a timer. start clears the last building, creates a Handler on the
 * calling thread and arms the detector. When the detector reports a building through onMessage,
 * the id is stored and another startDetection is posted 10 s later. startDetection resets the
 * detector's beacon and Wi-Fi buffers and scan count, then registers its scan callback for BLE and
 * Wi-Fi. stop cancels pending posts, drops the Handler and stops the detector.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;

public final class IndoorState {
    public static final String TAG = "ma";
    public static final BuildingDetectorCompanion companion = new BuildingDetectorCompanion();
    public String buildingId;
    public final OutdoorScanController detector;
    public boolean detecting;
    /**
     * Delay in milliseconds between a building report and the next scan: 10000 ms, which is 10 s.
     */
    public final long intervalMillis = 10000;
    public Handler handler;

    public static final class BuildingDetectorCompanion {
    }

    public IndoorState(OutdoorScanController outdoorScanController) {
        this.detector = outdoorScanController;
    }

    public static final void runScan(IndoorState indoorState) {
        indoorState.startDetection();
    }

    public final void scheduleNextScan() {
        Handler handler = this.handler;
        // The handler is null after stop, so a report arriving late does not schedule another
        // scan.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IndoorState.runScan(IndoorState.this);
                }
            }, this.intervalMillis);
        }
    }

    public final void start() {
        this.detecting = true;
        this.buildingId = null;
        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one; scheduled scans run on that thread.
        this.handler = new Handler();
        startDetection();
    }

    public final void stop() {
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending post and message, including any scan already
            // scheduled.
            handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        this.detector.stop();
        this.buildingId = null;
        this.detecting = false;
    }

    public final void startDetection() {
        OutdoorScanController outdoorScanController = this.detector;
        OutdoorScanController.StatusListener listener = new OutdoorScanController.StatusListener() {
            @Override
            public void onMessage(String str) {
                BuildingDetectorCompanion buildingDetectorCompanion = IndoorState.companion;
                kotlin.jvm.internal.Intrinsics.stringPlus("onBuildingDetected: ", str);
                IndoorState.this.buildingId = str;
                IndoorState.this.scheduleNextScan();
            }
        };
        outdoorScanController.listener = listener;
        // Clearing the buffers and the count makes each cycle start from an empty scan state.
        outdoorScanController.bleBeacons.clear();
        outdoorScanController.wifiResults.clear();
        outdoorScanController.scanCount = 0;
        outdoorScanController.scanner.addBleListener(
                outdoorScanController.scanCallback, BleScanner2.BleListenerConfig.BleUnfilteredConfig.INSTANCE);
        outdoorScanController.scanner.addWifiListener(
                outdoorScanController.scanCallback, BleScanner2.WifiScannerConfig.WifiPassthroughConfig.INSTANCE);
    }
}
