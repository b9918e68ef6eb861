/*
 * A Kotlin coroutine body that matches the latest Wi-Fi scan against known buildings. It converts
 * each stored ScanResult's BSSID to a decimal string, asks the ApScanMatcher for the best building
 * match with source "wifi", and empties the shared wifiResults list. When a building is found, it
 * stops the scan controller and reports the building identifier through the status listener.
 * create and invoke build a new instance for each run, which carries the same controller and
 * listener.
 */
package es.zaltaren.sdk.internal;

import android.net.wifi.ScanResult;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

@DebugMetadata(
        c = "es.zaltaren.sdk.location.internal.buildingdetection.ScansBuildingDetector$handleOnWifisScanned$1",
        f = "ScansBuildingDetector.kt",
        l = {},
        m = "invokeSuspend"
)
public final class WifiScanDetectionContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutdoorScanController detector;
    public final OutdoorScanController.StatusListener scanState;

    public WifiScanDetectionContinuation(OutdoorScanController detector, OutdoorScanController.StatusListener scanState, Continuation<? super WifiScanDetectionContinuation> completion) {
        super(2, (Continuation) completion);
        this.detector = detector;
        this.scanState = scanState;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) (new WifiScanDetectionContinuation(this.detector, this.scanState, (Continuation) completion));
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return new WifiScanDetectionContinuation(this.detector, this.scanState, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        OutdoorScanController detector = this.detector;
        ApScanMatcher scanMatcher = detector.detector;
        Iterable wifiScans = detector.wifiResults;
        // The initial capacity is the collection's size, or 10 when the results are not a
        // Collection.
        ArrayList<String> bssids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(wifiScans, 10));
        for (ScanResult scan : (Iterable<ScanResult>) wifiScans) {
            String bssid = scan.BSSID;
            // BSSID as a hex number without separators, stored in decimal form
            String hexBssid = StringsKt.replace(bssid, ":", "", false);
            CharsKt.checkRadix(16);
            // For example, 00:1A:2B:3C:4D:5E becomes 001A2B3C4D5E, which parses to 112394521950. A
            // BSSID that is not valid hex throws NumberFormatException.
            bssids.add(String.valueOf(Long.parseLong(hexBssid, 16)));
        }
        String buildingId = scanMatcher.findBestMatch(new ScansData(bssids, "wifi"));
        // The scan list is cleared whether or not a match was found, so each pass only sees new
        // scans.
        this.detector.wifiResults.clear();
        if (buildingId != null) {
            // Scanning stops before the listener hears about the match.
            this.detector.stop();
            this.scanState.onMessage(buildingId);
        }
        return Unit.INSTANCE;
    }
}
