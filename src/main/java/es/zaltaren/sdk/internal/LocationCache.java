/*
 * Returns the location held in LocationHolder only while caching is enabled in cacheState and the
 * location's time is at most 30000 ms before now; otherwise getCachedLocation returns null.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;


public final class LocationCache {

    public CacheState cacheState = new CacheState();

    public final void setCacheState(CacheState cacheState) {
        this.cacheState = cacheState;
    }

    public final Location getCachedLocation() {
        if (!this.cacheState.enabled) {
            return null;
        }
        Location location = LocationHolder.location;
        boolean expired = true;
        if (location != null) {
            // A time in the future gives a negative age, which counts as fresh.
            long age = System.currentTimeMillis() - location.getTime();
            this.cacheState.getClass();
            // Cached locations older than 30 seconds are discarded
            if (age <= 30000) {
                expired = false;
            }
        }
        if (expired) {
            return null;
        }
        kotlin.jvm.internal.Intrinsics.stringPlus("cachedLocation: ", location);
        return location;
    }
}
