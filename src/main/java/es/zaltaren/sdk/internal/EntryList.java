/*
 * Holds a mutable list of TimedBeaconBatch entries, which starts empty.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;

public class EntryList {
    public ArrayList<TimedBeaconBatch> entries = new ArrayList<TimedBeaconBatch>();
}
