/*
 * Self-rescheduling poll task that reads the request, executor and timing from the shared
 * HttpCallState.
 */
package es.zaltaren.sdk.internal;

/**
 * One realtime poll: sends the current realtime request again and schedules the next poll after
 * pollTime. Stops once removeRealTimeUpdates has cleared the request.
 */
public class RealTimePollRunnable implements Runnable {
    public final HttpCallState controller;

    public RealTimePollRunnable(HttpCallState controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The null check and the send happen under the controller's lock, so a cleared request is
        // never sent; the next poll is posted after the lock is released.
        synchronized (controller) {
            if (controller.request == null) {
                return;
            }
            controller.executor.execute(controller.context, controller.request);
        }
        controller.handler.postDelayed(this, controller.pollTime);
    }
}
