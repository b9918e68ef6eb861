/*
 * Holds two optional network settings, a cache strategy and whether images are preloaded, and is
 * built through the nested Builder. Both default to null, meaning unset. The Builder's values are
 * copied at build time, so a later setter call does not change options that were already built.
 */
package es.zaltaren.sdk.configuration.network;

public class NetworkOptionsImpl implements NetworkOptions {
    public CacheStrategy cacheStrategy = null;
    public Boolean preloadImages = null;

    public NetworkOptionsImpl(Builder builder) {
        this.cacheStrategy = builder.cacheStrategy;
        this.preloadImages = builder.preloadImages;
    }

    @Override
    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    @Override
    public Boolean getPreloadImages() {
        return preloadImages;
    }

    public static final class Builder {
        public CacheStrategy cacheStrategy = null;
        public Boolean preloadImages = null;

        public Builder() {
        }

        /**
         * Copies both values from any NetworkOptions, so an existing configuration can be changed
         * one field at a time and rebuilt; a null argument throws NullPointerException.
         */
        public Builder(NetworkOptions networkOptions) {
            this.cacheStrategy = networkOptions.getCacheStrategy();
            this.preloadImages = networkOptions.getPreloadImages();
        }

        public NetworkOptions build() {
            return new NetworkOptionsImpl(this);
        }

        public Builder setCacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        public Builder setPreloadImages(Boolean preloadImages) {
            this.preloadImages = preloadImages;
            return this;
        }
    }
}
