/*
 * Passes successful results to a delegate Handler and drops them when the delegate is null;
 * failure handling is left to subclasses.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * Handler that forwards successful results to an optional delegate.
 */
public abstract class DelegatingHandler<T> implements Handler<T> {

    public final Handler<? super T> delegate;

    public DelegatingHandler(Handler<? super T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(T value) {
        if (delegate != null) {
            delegate.onSuccess(value);
        }
    }
}
