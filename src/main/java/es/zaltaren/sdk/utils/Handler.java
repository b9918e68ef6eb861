/*
 * Generic two-method callback; EMPTY_HANDLER is a shared no-op instance.
 */
package es.zaltaren.sdk.utils;

import es.zaltaren.sdk.error.Error;

/**
 * Receives the result of an asynchronous SDK operation: one call to onSuccess or onFailure.
 */
public interface Handler<T> {

    void onSuccess(T result);

    void onFailure(Error error);

    /**
     * Drops the result and any error, for calls made only for their side effects.
     */
    @SuppressWarnings("rawtypes")
    Handler EMPTY_HANDLER = new Handler() {
        // Declared raw so the single instance can be passed where any Handler<T> is expected, with
        // an unchecked conversion.
        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onFailure(Error error) {
        }
    };
}
