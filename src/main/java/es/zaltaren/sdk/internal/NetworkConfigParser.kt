/*
 * Builds a CommunicationConfigImpl from a loosely typed settings map. A null map yields the
 * builder's defaults, with neither preload nor cache strategy set.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.communication.CommunicationConfigImpl
import es.zaltaren.sdk.configuration.network.NetworkOptions.CacheStrategy
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl

object NetworkConfigParser {
    @JvmStatic
    fun parseCommunicationConfig(map: Map<String, Any?>?): CommunicationConfigImpl {
        val networkOptsBuilder: NetworkOptionsImpl.Builder = NetworkOptionsImpl.Builder()
        if (map != null) {
            if (map.containsKey("preload_images")) {
                val preloadImages = map["preload_images"]
                // A null preload_images value is skipped rather than cast.
                if (preloadImages != null) {
                    networkOptsBuilder.setPreloadImages(preloadImages as Boolean)
                }
            }
            // Flags are checked in priority order. force_download true gives IGNORE_CACHE;
            // otherwise server_first true gives SERVER_FIRST; otherwise a present cache_first
            // picks CACHE_FIRST or TIMED_CACHE by its value; otherwise TIMED_CACHE. For example,
            // force_download false, server_first true and cache_first true give SERVER_FIRST. Keys
            // that are present must hold Booleans, or the cast throws.
            val cacheStrategy: CacheStrategy
            if ((map.containsKey("force_download")) && (map["force_download"] as Boolean)) {
                cacheStrategy = CacheStrategy.IGNORE_CACHE
            } else if ((map.containsKey("server_first")) && (map["server_first"] as Boolean)) {
                cacheStrategy = CacheStrategy.SERVER_FIRST
            } else if (map.containsKey("cache_first")) {
                cacheStrategy = if (((map["cache_first"] as Boolean))) CacheStrategy.CACHE_FIRST
                else CacheStrategy.TIMED_CACHE
            } else {
                cacheStrategy = CacheStrategy.TIMED_CACHE
            }
            networkOptsBuilder.setCacheStrategy(cacheStrategy)
        }
        return CommunicationConfigImpl(
            networkOptsBuilder.build()
        )
    }
}
