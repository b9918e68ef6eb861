/*
 * Subclass of BaseLifecycleListener whose constructor takes a CacheAwareFetcher and stores
 * nothing.
 */
package es.zaltaren.sdk.internal;

public class ExtendedConfig extends BaseLifecycleListener {

    public ExtendedConfig(final CacheAwareFetcher fetcher) {
    }
}
