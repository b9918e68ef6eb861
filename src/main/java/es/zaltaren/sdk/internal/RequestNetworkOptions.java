/*
 * Network options that are also Parcelable, redeclaring the cache-strategy and image-preload
 * getters.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcelable;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

public interface RequestNetworkOptions extends NetworkOptions, Parcelable {
    @Override
    CacheStrategy getCacheStrategy();

    @Override
    Boolean getPreloadImages();
}
