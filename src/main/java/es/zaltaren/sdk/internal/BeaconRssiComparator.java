/*
 * Orders beacons by received signal strength, strongest first, so RSSI -60 sorts before -80.
 */
package es.zaltaren.sdk.internal;

import java.util.Comparator;

import org.altbeacon.beacon.Beacon;

public class BeaconRssiComparator implements Comparator<Beacon> {
  @Override
  public int compare(Beacon beaconA, Beacon beaconB) {
    Integer rssiA = beaconA.getRssi();
    Integer rssiB = beaconB.getRssi();
    return rssiB.compareTo(rssiA);
  }
}
