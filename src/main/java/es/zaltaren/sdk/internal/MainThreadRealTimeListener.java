/*
 * Wraps a RealTimeListener so that errors and user locations, which may be reported on any thread,
 * reach it on the main thread. Each callback wraps its argument in a runnable and posts it to a
 * Handler on the main looper, so delivery happens after the callback returns.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.model.realtime.RealTimeData;
import es.zaltaren.sdk.realtime.RealTimeListener;

public class MainThreadRealTimeListener implements RealTimeListener {

    public final RealTimeListener listener;

    public MainThreadRealTimeListener(RealTimeManagerImpl manager, RealTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(es.zaltaren.sdk.error.Error error) {
        new Handler(Looper.getMainLooper()).post(new ErrorRunnable(this, error));
    }

    @Override
    public void onUserLocations(RealTimeData userLocations) {
        new Handler(Looper.getMainLooper()).post(new UserLocationsRunnable(this, userLocations));
    }

}
