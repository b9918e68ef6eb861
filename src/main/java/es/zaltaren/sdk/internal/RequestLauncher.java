package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.utils.Handler;

/**
 * An object responsible for launching network requests.
 *
 */
public interface RequestLauncher<T> {
    /**
     * Launches a request whose result is delivered to the given handler.
     *
     * @param context        Application context
     * @param url            The URL of the request
     * @param parameters     The URL parameters
     * @param networkOptions Options for the request
     * @param handler        The callback that receives either the error or the result.
     */
    void launch(Context context,
                String[] url,
                StringHashMap parameters,
                RequestNetworkOptions networkOptions,
                Handler<? super T> handler);
}
