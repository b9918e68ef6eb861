/*
 * Runs the tasks queued in the controller's facilities list when MarkerCallback signals, removing
 * each entry from last to first, so tasks run in reverse order and leave the list.
 */
package jp.co.bralavel.app.pinnar.map.util;

import maps.MarkerCallback;

public final class PendingTaskRunner implements MarkerCallback.TaskQueueListener {
    public final IndoorMapController owner;

    public PendingTaskRunner(IndoorMapController controller) {
        this.owner = controller;
    }

    @Override
    public final void runAll() {
        IndoorMapController controller = this.owner;
        int count = controller.facilities.size();
        while (--count >= 0) {
            Runnable task = (Runnable) controller.facilities.remove(count);
            task.run();
        }
    }
}
