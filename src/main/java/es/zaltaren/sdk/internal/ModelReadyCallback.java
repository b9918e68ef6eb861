/*
 * On success, ignores the received value and has the owner deliver the model at the session's
 * modelPath to callback; failures go to ForwardingHandler with the delegate.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

public class ModelReadyCallback extends ForwardingHandler<Object> {

    public final BuildingDownloader owner;
    public final Handler callback;

    public ModelReadyCallback(BuildingDownloader owner, Handler delegate, Handler callback) {
        super(delegate);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object value) {
        owner.deliverModel(callback, owner.session.options.modelPath);
    }
}
