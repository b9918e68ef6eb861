/*
 * Read-only view of per-request network settings: a cache strategy and a nullable flag for
 * preloading images.
 */
package es.zaltaren.sdk.configuration.network;

/**
 * Network options of a request: how the cache is used and whether images are preloaded.
 * A null value means not configured.
 */
public interface NetworkOptions {

    /**
     * How a request uses the local cache.
     */
    enum CacheStrategy {
        /** Ask the server first, fall back to the cache when it fails. */
        SERVER_FIRST,
        /** Serve from the cache when present, else ask the server. */
        CACHE_FIRST,
        /** Serve from the cache while the cached copy is fresh, else ask the server. */
        TIMED_CACHE,
        /** Always ask the server, never read the cache. */
        IGNORE_CACHE
    }

    /**
     * May be null, like any value here.
     */
    CacheStrategy getCacheStrategy();

    /**
     * Boxed Boolean, so that null (not configured) stays distinct from false.
     */
    Boolean getPreloadImages();
}
