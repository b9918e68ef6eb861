/*
 * Converts a loose map into a CommunicationConfig by filling a NetworkOptionsImpl builder with
 * whatever recognized entries it finds and wrapping the built options.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.communication.CommunicationConfig;
import es.zaltaren.sdk.communication.CommunicationConfigImpl;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;

import java.util.Map;

/**
 * Reads the deprecated map form of a request's configuration into a CommunicationConfig. The map
 * may hold "cacheStrategy" (a NetworkOptions.CacheStrategy or its name) and "preloadImages" (a
 * Boolean); missing keys stay unset.
 */
public final class NetworkConfigParser {

    public static final String CACHE_STRATEGY = "cacheStrategy";
    public static final String PRELOAD_IMAGES = "preloadImages";

    private NetworkConfigParser() {
    }

    public static CommunicationConfig parseCommunicationConfig(Map<String, Object> config) {
        NetworkOptionsImpl.Builder builder = new NetworkOptionsImpl.Builder();
        // A null map gives the builder's defaults, the same as an empty one.
        if (config != null) {
            Object cacheStrategy = config.get(CACHE_STRATEGY);
            if (cacheStrategy instanceof NetworkOptions.CacheStrategy) {
                builder.setCacheStrategy((NetworkOptions.CacheStrategy) cacheStrategy);
            } else if (cacheStrategy instanceof String) {
                // The string must match a constant name exactly, case included; otherwise valueOf
                // throws IllegalArgumentException and no config is returned.
                builder.setCacheStrategy(NetworkOptions.CacheStrategy.valueOf((String) cacheStrategy));
            }
            Object preloadImages = config.get(PRELOAD_IMAGES);
            // Values of any other type, such as the string "true", are ignored and leave the
            // option unset.
            if (preloadImages instanceof Boolean) {
                builder.setPreloadImages((Boolean) preloadImages);
            }
        }
        return new CommunicationConfigImpl(builder.build());
    }
}
