/*
 * On success, passes the existing collection and the fetched list, with the owner's repository, to
 * DataManager.assignCategories. The collection it returns goes to the owner's delegate, not to the
 * wrapped handler. Failures are left to ForwardingHandler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;
import java.util.List;

public class MergingHandler extends ForwardingHandler {
    public final FetchExteriorPoisCallback owner;
    public final Collection existing;

    public MergingHandler(FetchExteriorPoisCallback fetchExteriorPoisCallback, Handler handler, Collection collection) {
        super(handler);
        this.owner = fetchExteriorPoisCallback;
        this.existing = collection;
    }

    @Override
    public void onSuccess(Object result) {
        List list = (List) result;
        Collection categories = DataManager.assignCategories(owner.repository, existing, list);
        owner.delegate.onSuccess(categories);
    }
}
