/*
 * Lifecycle listener whose constructor accepts a CachedRequest without keeping it.
 */
package es.zaltaren.sdk.internal;

public class LegacyAdapter extends BaseLifecycleListener {
    public LegacyAdapter(CachedRequest cachedRequest) {
    }
}
