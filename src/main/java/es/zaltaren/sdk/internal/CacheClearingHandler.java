package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * Handler that clears the cached data before forwarding a successful result.
 */
public class CacheClearingHandler implements Handler<Object> {

    public final BuildingDownloader owner;

    public final Handler delegate;

    public CacheClearingHandler(BuildingDownloader owner, Handler delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override public void onFailure(es.zaltaren.sdk.error.Error error) {
        if (delegate != null) delegate.onFailure(error);
    }

    /**
     * Clears stored data and both pending queues, then reports success with null rather than obj.
     */
    @Override public void onSuccess(Object obj) {
        // drop the stored data and everything still pending
        ((BuildingCacheManager) owner.storage).clear();
        // Each queue is locked on its own object, so the two clears are not atomic together.
        synchronized (owner.dataExecutor) {
            owner.dataExecutor.pending.clear();
        }
        synchronized (owner.imageExecutor) {
            owner.imageExecutor.pending.clear();
        }
        if (delegate != null) delegate.onSuccess(null);
    }

}
