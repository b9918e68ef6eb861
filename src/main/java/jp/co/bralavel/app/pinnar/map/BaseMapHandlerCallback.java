/*
 * Debounces map refreshes: each tick cancels any pending refresh and posts it again 500 ms later.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import maps.MarkerCallback;

public final class BaseMapHandlerCallback implements MarkerCallback.TaskQueueListener {
    public final BaseMapActivity activity;

    public BaseMapHandlerCallback(BaseMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTick() {
        BaseMapActivity activity = this.activity;
        HandlerWrapper handler = activity.handler;
        if (handler != null) {
            handler.removeCallbacks(activity.refreshRunnable);
        }
        // Example: ticks at 0, 200 and 400 ms leave a single refresh, which runs at 900 ms.
        activity.handler.postDelayed(activity.refreshRunnable, 500L);
    }
}
