/*
 * Turns each BLE scan into a local broadcast that carries only its timestamp and beacon count; the
 * beacons themselves are not sent.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import android.content.Intent;

import es.zaltaren.sdk.internal.PositionRequestManager;

import java.util.List;

import org.altbeacon.beacon.Beacon;

/**
 * Debug output of the BLE scans: each scan is sent as a local broadcast
 * (ACTION_BLE_SCANS, with its timestamp and the number of beacons) through the positioning
 * request manager's broadcast manager, for the SDK's debug listeners.
 */
public class BleScansBroadcaster {
    public static final String ACTION_BLE_SCANS = "es.zaltaren.sdk.debug.BLE_SCANS";

    /**
     * May be null; send then does nothing.
     */
    public final PositionRequestManager eventBus;

    public BleScansBroadcaster(PositionRequestManager eventBus) {
        this.eventBus = eventBus;
    }

    public void send(long timestamp, List<Beacon> beacons) {
        // With no request manager or no broadcast manager, nothing is sent and no error is raised.
        if (eventBus == null || eventBus.broadcastManager == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BLE_SCANS);
        intent.putExtra("timestamp", timestamp);
        // beacons must not be null, since its size is read.
        intent.putExtra("count", beacons.size());
        eventBus.broadcastManager.sendBroadcast(intent);
    }
}
