/*
 * Holds MacLayout entries in a public, mutable, initially empty list.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class BeaconRegistry {
    public List<MacLayout> beacons = new ArrayList<>();
}
