/*
 * Mutable network options for requests: a cache strategy, TIMED_CACHE by default, and whether
 * images are preloaded, true by default. It can be built from ImageRequestOptions or with the
 * defaults, and apply() overlays a NetworkOptions on it. It travels through an Android Parcel:
 * writeToParcel writes the strategy name, then preloadImages as 1 or 0, and CREATOR reads them in
 * that same order. equals and hashCode compare both fields.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

public final class RequestOptions implements RequestNetworkOptions {

    /**
     * Field default; the ImageRequestOptions constructor overwrites it and the no-argument
     * constructor keeps it.
     */
    public NetworkOptions.CacheStrategy cacheStrategy = NetworkOptions.CacheStrategy.TIMED_CACHE;

    @Override
    public NetworkOptions.CacheStrategy getCacheStrategy() {
        return this.cacheStrategy;
    }

    public boolean preloadImages = true;

    @Override
    public Boolean getPreloadImages() {
        return preloadImages;
    }

    public RequestOptions(ImageRequestOptions imageOptions) {
        this.cacheStrategy = imageOptions.getCacheStrategy();
        this.preloadImages = imageOptions.getPreloadImages();
    }

    public RequestOptions() {
    }

    /**
     * Overrides the current values of the entity using the passed object.
     */
    public final RequestOptions apply(NetworkOptions networkOptions) {
        if (networkOptions != null) {
            NetworkOptions.CacheStrategy newCacheStrategy = networkOptions.getCacheStrategy();
            if (newCacheStrategy != null) {
                this.cacheStrategy = newCacheStrategy;
            }
            Boolean newPreloadImages = networkOptions.getPreloadImages();
            if (newPreloadImages != null) {
                this.preloadImages = newPreloadImages;
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "NetworkOptions{" +
                "cacheStrategy=" + cacheStrategy +
                "preloadImages=" + preloadImages + '}';
    }

    @Override
    public int hashCode() {
        // The hash is the strategy hash × 31 plus 1 when preloadImages is true, matching the two
        // fields that equals compares.
        int result = cacheStrategy.hashCode();
        result = 31 * result + (preloadImages ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof RequestOptions)) {
            return false;
        }
        RequestOptions other = (RequestOptions) obj;
        return cacheStrategy == other.cacheStrategy && preloadImages == other.preloadImages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The strategy is written by name and must be read back before the int, in the same order
        // as createFromParcel.
        parcel.writeString(cacheStrategy.name());
        parcel.writeInt(preloadImages ? 1 : 0);
    }

    public static final class ImageRequestOptions {

        public NetworkOptions.CacheStrategy cacheStrategy = NetworkOptions.CacheStrategy.TIMED_CACHE;

        public final NetworkOptions.CacheStrategy getCacheStrategy() {
            return this.cacheStrategy;
        }

        public boolean preloadImages = true;

        public final boolean getPreloadImages() {
            return this.preloadImages;
        }

        public ImageRequestOptions() {
        }
    }

    /**
     * The Parcelable creator that Android looks up by the field name CREATOR.
     */
    public static final NetworkConfigCreator CREATOR = new NetworkConfigCreator();

    public static final class NetworkConfigCreator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel parcel) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
            RequestOptions requestOptions = new RequestOptions();
            // A null string falls back to TIMED_CACHE, while a name with no matching constant
            // makes valueOf throw IllegalArgumentException.
            String strategyStr = parcel.readString();
            NetworkOptions.CacheStrategy cacheStrategy = strategyStr != null ?
                    NetworkOptions.CacheStrategy.valueOf(strategyStr) : null;
            requestOptions.cacheStrategy = cacheStrategy != null ? cacheStrategy :
                    NetworkOptions.CacheStrategy.TIMED_CACHE;
            // Only the value 1 reads back as true, the value writeToParcel uses for true.
            requestOptions.preloadImages = parcel.readInt() == 1;
            return requestOptions;
        }

        @Override
        public Object[] newArray(int size) {
            return new RequestOptions[size];
        }

    }
}
