/*
 * Pairs a scan time with the AltBeacon beacons seen in that scan. The collection is stored as
 * given, and toString returns an empty string.
 */
package es.zaltaren.sdk.internal;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

public class BeaconScanResult {
    public final long timestamp;
    public final Collection<Beacon> beacons;

    public BeaconScanResult(long timestamp, Collection<Beacon> beacons) {
        this.timestamp = timestamp;
        this.beacons = beacons;
    }

    @Override
    public String toString() {
        return "";
    }
}
