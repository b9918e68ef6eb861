/*
 * Pure pass-through: both callbacks are forwarded unchanged on the calling thread, and neither
 * method reads the manager.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

/**
 * Wraps a caller's handler for DataManager's requests and passes each result or error on to it.
 */
public class HandlerWrapper<T> implements Handler<T> {
    public final DataManager manager;
    public final Handler<T> callback;

    public HandlerWrapper(DataManager manager, Handler<T> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(T result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(Error error) {
        callback.onFailure(error);
    }
}
