/*
 * Turns each Wi-Fi scan into a local broadcast that carries only its timestamp and access point
 * count; the scan results themselves are not sent.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import android.content.Intent;
import android.net.wifi.ScanResult;

import es.zaltaren.sdk.internal.PositionRequestManager;

import java.util.List;

/**
 * Debug output of the Wi-Fi scans: each scan is sent as a local broadcast
 * (ACTION_WIFI_SCANS, with its timestamp and the number of access points) through the
 * positioning request manager's broadcast manager, for the SDK's debug listeners.
 */
public class WifiScansBroadcaster {
    public static final String ACTION_WIFI_SCANS = "es.zaltaren.sdk.debug.WIFI_SCANS";

    /**
     * May be null; send then does nothing.
     */
    public final PositionRequestManager eventBus;

    public WifiScansBroadcaster(PositionRequestManager eventBus) {
        this.eventBus = eventBus;
    }

    public void send(long timestamp, List<ScanResult> results) {
        // Without a broadcast manager the scan is dropped quietly.
        if (eventBus == null || eventBus.broadcastManager == null) {
            return;
        }
        Intent intent = new Intent(ACTION_WIFI_SCANS);
        intent.putExtra("timestamp", timestamp);
        // results must not be null, since its size is read.
        intent.putExtra("count", results.size());
        eventBus.broadcastManager.sendBroadcast(intent);
    }
}
