/*
 * Base handler that passes failures to a delegate and drops them when the delegate is null;
 * subclasses supply onSuccess.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

public abstract class ForwardingHandler<T> implements Handler<T> {
    public final Handler delegate;

    public ForwardingHandler(Handler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFailure(Error error) {
        Handler delegate = this.delegate;
        if (delegate != null) {
            delegate.onFailure(error);
        }
    }
}
