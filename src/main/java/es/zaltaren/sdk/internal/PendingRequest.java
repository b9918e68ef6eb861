/*
 * Immutable holder of one queued call: the launcher plus the handler, network options, arguments,
 * requestId and context it is run with when the queue reaches it.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.utils.Handler;

/**
 * One request waiting in a TaskManager queue: the launcher to run and everything it is launched
 * with.
 */
public class PendingRequest<T> {
    public final RequestLauncher<T> launcher;
    public final Handler<T> handler;
    public final RequestNetworkOptions options;
    /**
     * The array is stored as given, not copied.
     */
    public final String[] arguments;
    public final StringHashMap requestId;
    public final Context context;

    public PendingRequest(RequestLauncher<T> launcher, Handler<T> handler, RequestNetworkOptions options,
                          String[] arguments, StringHashMap requestId, Context context) {
        this.launcher = launcher;
        this.handler = handler;
        this.options = options;
        this.arguments = arguments;
        this.requestId = requestId;
        this.context = context;
    }
}
