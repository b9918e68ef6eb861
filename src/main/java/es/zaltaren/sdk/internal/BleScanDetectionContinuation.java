/*
 * Coroutine body that drains the detector's collected BLE beacons and converts each Bluetooth
 * address to the decimal string form used for matching. It then asks the building matcher for the
 * best building. On a match, the scan controller is stopped and the building id goes to the status
 * listener; otherwise nothing happens until the next run.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.altbeacon.beacon.Beacon;

/**
 * The BLE half of the scans-based building detection: matches the beacons collected since the
 * last attempt against the stored model access points, as WifiScanDetectionContinuation does for
 * Wi-Fi.
 */
public final class BleScanDetectionContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutdoorScanController detector;
    public final OutdoorScanController.StatusListener scanState;

    public BleScanDetectionContinuation(OutdoorScanController detector, OutdoorScanController.StatusListener scanState, Continuation<? super BleScanDetectionContinuation> completion) {
        super(2, (Continuation) completion);
        this.detector = detector;
        this.scanState = scanState;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // create and invoke follow the SuspendLambda pattern: each call builds a fresh instance
        // bound to the same detector and status listener.
        return (Continuation<Unit>) (Continuation) (new BleScanDetectionContinuation(this.detector, this.scanState, (Continuation) completion));
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return new BleScanDetectionContinuation(this.detector, this.scanState, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        ArrayList<String> macs = new ArrayList<>();
        // The list is copied and cleared under its own lock, so code adding beacons under the same
        // lock cannot interleave with the copy and clear.
        synchronized (detector.bleBeacons) {
            for (Beacon beacon : detector.bleBeacons) {
                // The beacon's MAC as a hex number without separators, stored in decimal form
                String address = beacon.getBluetoothAddress();
                if (address != null) {
                    // Example: 00:1A:2B:3C:4D:5E becomes 001A2B3C4D5E, which parses in base 16 to
                    // 112394521950 and is stored as that decimal text.
                    macs.add(String.valueOf(Long.parseLong(address.replace(":", ""), 16)));
                }
            }
            detector.bleBeacons.clear();
        }
        String buildingId = detector.detector.findBestMatch(new ScansData(macs, "ble"));
        if (buildingId != null) {
            this.detector.stop();
            this.scanState.onMessage(buildingId);
        }
        return Unit.INSTANCE;
    }
}
