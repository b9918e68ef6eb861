/*
 * Handles a successful request by casting the result to a List, passing it to the task listener,
 * and then caching it through the mapper's repository. Caching happens only when the
 * RequestOptions built by the session provider has shouldCache set. Failures go through the
 * forwarding base class.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public class Spot extends ForwardingHandler {

    public final Handler listener;
    public final DataManager mapper;
    public final RequestFactory sessionProvider;

    public Spot(
            DataManager mapper,
            Handler originHandler,
            Handler taskProvider,
            RequestFactory retriever){
        super(originHandler);
        this.mapper = mapper;
        this.listener = taskProvider;
        this.sessionProvider = retriever;
    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not a List throws ClassCastException before the listener is told.
        List data = (List) result;
        listener.onSuccess(data);
        // shouldCache must be non-null, because unboxing a null Boolean in the check throws
        // NullPointerException after the listener already has the data.
        Boolean shouldCache =
                ((RequestOptions) sessionProvider.buildRequest()).shouldCache;
        if(shouldCache){
            // buildRequest is called again here, so the cache key comes from a second request
            // object, not the one checked above.
            mapper.repository.cache(data, sessionProvider.buildRequest());
        }
    }
}
