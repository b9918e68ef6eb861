/*
 * Coroutine body that tries to identify the building from BLE beacons gathered by an
 * OutdoorScanController. It turns each buffered beacon into an id string with
 * ZaltarenUtils.beaconId and hands the list, tagged "ble", to the controller's ApScanMatcher. It
 * then empties the controller's beacon buffer. On a match it stops the controller and reports the
 * building through the status listener; with no match it only clears the buffer.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.altbeacon.beacon.Beacon;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "es.zaltaren.sdk.location.internal.buildingdetection.ScansBuildingDetector$handleOnBeaconsScanned$2", f = "ScansBuildingDetector.kt", l = {}, m = "invokeSuspend")
public final class BeaconsScannedTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public BeaconsScannedTask(
            OutdoorScanController detector,
            OutdoorScanController.StatusListener callback,
            kotlin.coroutines.Continuation<? super BeaconsScannedTask> continuation
    ) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.detector = detector;
        this.callback = callback;
    }

    public final OutdoorScanController detector;
    public final OutdoorScanController.StatusListener callback;

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new BeaconsScannedTask(detector, callback, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public Object invoke(Object value, Object arg) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) value;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) arg;
        // Each call runs a new task instance straight away, resuming it with Unit as the result.
        return new BeaconsScannedTask(detector, callback, continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        i8.a_2.h(result);
        OutdoorScanController controller = detector;
        // The local named detector is the controller's matcher, while this.detector below still
        // means the controller field.
        ApScanMatcher detector = controller.detector;
        Iterable bleBeacons = controller.bleBeacons;
        // Pre-sized from the beacon collection when its size is known, otherwise to 10, as
        // collectionSizeOrDefault decides.
        ArrayList<String> scans = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(bleBeacons, 10));
        for (Beacon it : (Iterable<Beacon>) bleBeacons) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
            scans.add(String.valueOf(ZaltarenUtils.beaconId(it)));
        }
        // A null result means no building matched these scans.
        String building = detector.findBestMatch(new ScansData(scans, "ble"));
        // The buffer is cleared whether or not a match was found, so beacons handled here are not
        // matched again on a later run.
        this.detector.bleBeacons.clear();
        if (building != null) {
            // The controller is stopped before the listener is told, so the building is reported
            // after scanning has been asked to stop.
            this.detector.stop();
            callback.onMessage(building);
        }
        return kotlin.Unit.INSTANCE;
    }
}
