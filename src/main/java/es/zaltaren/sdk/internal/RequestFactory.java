package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

public final class RequestFactory {

    public NetworkOptions options;

    /**
     * Builds image request options carrying the currently set network options, which may be null.
     */
    public RequestNetworkOptions buildRequest() {
        RequestOptions.ImageRequestOptions options = new RequestOptions.ImageRequestOptions();
        return create(options, this.options);
    }

    /**
     * The request options built from the image options, with the given network options applied
     * over them (none when null).
     */
    public static RequestNetworkOptions create(RequestOptions.ImageRequestOptions options, NetworkOptions networkOptions) {
        return new RequestOptions(options).apply(networkOptions);
    }
}
