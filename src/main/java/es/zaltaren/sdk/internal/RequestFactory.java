package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

public final class RequestFactory {

    public NetworkOptions options;

    /**
     * Builds image request options carrying the currently set network options, which may be null.
     */
    public RequestNetworkOptions buildRequest() {
        RequestOptions.ImageRequestOptions options = new RequestOptions.ImageRequestOptions();
        return new RequestOptions(options).withNetworkOptions(this.options);
    }
}
