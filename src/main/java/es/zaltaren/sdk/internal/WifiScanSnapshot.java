/*
 * Pairs a long timestamp with a list of Wi-Fi ScanResults, stored as given; toString always
 * returns an empty string.
 */
package es.zaltaren.sdk.internal;

import android.net.wifi.ScanResult;

import java.util.List;

public class WifiScanSnapshot {
    public final long timestamp;
    public final List<ScanResult> scanResults;

    public WifiScanSnapshot(long timestamp, List<ScanResult> scanResults) {
        this.timestamp = timestamp;
        this.scanResults = scanResults;
    }

    @Override
    public String toString() {
        return "";
    }
}
