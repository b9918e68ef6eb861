/*
 * Pairs a realtime position with nearby items. getRealtimePosition throws
 * UninitializedPropertyAccessException until realtimePosition is set, while nearbyItems is read
 * without any check.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import kotlin.UninitializedPropertyAccessException;

public final class MapRequestItem {

    public RealtimePosition realtimePosition;
    public List<RealtimeFoundItem> nearbyItems;

    public final RealtimePosition getRealtimePosition() {
        RealtimePosition realtimePosition = this.realtimePosition;
        if (realtimePosition == null) {
            throw new UninitializedPropertyAccessException("lateinit property realtimePosition has not been initialized");
        }
        return realtimePosition;
    }
}
