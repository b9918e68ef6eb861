/*
 * Starts the ModelFileLoader pending-processing chain from a list result. On success it casts the
 * result to a List and passes it to processPending with the stored list. A failure is ignored, so
 * the chain is never started.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public class ListResultHandler2 implements Handler {

    public final ModelFileLoader listener;

    public final List list;

    @Override
    public void onSuccess(Object result) {
        List list = (List) result;
        listener.processPending(list, this.list);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // no-op
    }

    public ListResultHandler2(ModelFileLoader listener, List list) {
        this.listener = listener;
        this.list = list;
    }
}
