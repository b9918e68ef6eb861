package es.zaltaren.sdk.internal;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.location.Location;

/**
 * Forwards every callback to the delegate. On STOPPED it also stops the owner's location service and
 * unregisters its receiver, after the delegate has been notified.
 */
public class ForwardingPositionListener implements LocationCallback {

    public final LocationCallback delegate;
    public final LegacyPositioningHelper owner;

    public ForwardingPositionListener(LegacyPositioningHelper owner, LocationCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }


    @Override
    public void onLocation(Location location) {
        delegate.onLocation(location);
    }

    @Override
    public void onError(Error error) {
        delegate.onError(error);
    }

    @Override
    public void onResult(ServiceStatus processStatus) {
        delegate.onResult(processStatus);
        if(processStatus == ServiceStatus.STOPPED) {
            owner.service.stop();
            LocalBroadcastManager.getInstance(owner.context).unregisterReceiver(owner.receiver);
        }
    }
}
