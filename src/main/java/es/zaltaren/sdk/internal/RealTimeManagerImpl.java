/*
 * Runs real-time location polling for one building through a shared HttpCallState. A GET request
 * is built, executed and stored there, and a poll runnable is queued on its handler after
 * pollTime. A stored request means a run is in progress, and clearing it stops that state. Results
 * reach the caller's listener through MainThreadRealTimeListener, so they arrive on the main
 * thread.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.communication.HttpRequest;
import es.zaltaren.sdk.realtime.RealTimeListener;
import es.zaltaren.sdk.realtime.RealTimeManager;
import es.zaltaren.sdk.realtime.RealTimeRequest;

public class RealTimeManagerImpl implements RealTimeManager {

    public HttpCallState controller;

    public RealTimeManagerImpl(HttpCallState controller) {
        this.controller = controller;
    }

    @Override
    public boolean isRunning() {
        // Running is tracked only by whether a request is stored, not by whether a call is in
        // flight.
        return controller.request != null;
    }

    @Override
    public void removeRealTimeUpdates() {
        // Cancels what is queued on the controller's handler, including a pending poll runnable,
        // before clearing the request so isRunning turns false.
        controller.handler.removeCallbacksAndMessages(null);
        controller.request = null;
    }

    @Override
    public void requestRealTimeUpdates(RealTimeRequest request, RealTimeListener listener) {
        MainThreadRealTimeListener mainThreadListener = new MainThreadRealTimeListener(this, listener);
        // pollTime is stored before the first call and then used as the delay, in milliseconds,
        // for the first poll.
        controller.pollTime = request.getPollTime();
        String identifier = request.getBuilding().getIdentifier();
        controller.request = new HttpRequest.Builder()
                .method("GET")
                .url(String.format("api/v1/realtime/building/%s", identifier))
                .callback(new RealTimeUserLocationHandler(controller, request, mainThreadListener))
                .build();
        // The executor call is made under the controller's lock, shared with whatever else
        // synchronizes on the same HttpCallState.
        synchronized (controller) {
            controller.executor.execute(controller.context, controller.request);
        }
        controller.handler.postDelayed(new RealTimePollRunnable(controller), controller.pollTime);
    }
}
