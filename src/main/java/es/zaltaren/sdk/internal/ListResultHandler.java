/*
 * Passes a successful result, cast to a List, on to a separate listener; failures are left to
 * ForwardingHandler and the wrapped handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public class ListResultHandler extends ForwardingHandler {
    public final Handler listener;

    public ListResultHandler(DataManager dataManager, Handler handler, Handler listener) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        List<?> list = (List<?>) result;
        listener.onSuccess(list);
    }
}
