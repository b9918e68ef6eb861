package es.zaltaren.sdk.internal;

/**
 * Starts and stops a single task and notifies its listener when stopped.
 */
public class TaskController implements Lifecycle2 {

    public final String tag = "r8";
    public ApiMarkers task;
    public ApiListener listener;

    public TaskController(ApiMarkers task, ApiListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void start() {
        ApiMarkers.Marker marker =
                new ApiMarkers.Marker() {};
        // This assumes the task is always a SensorTask; any other type throws ClassCastException.
        SensorTask sensorTask = (SensorTask) task;
        SensorState state = sensorTask.sensorState;
        // The lock is on the shared state, the same monitor that sensor dispatch holds while it
        // walks the listener list.
        synchronized (state) {
            state.listeners.add(sensorTask);
        }
        sensorTask.marker = marker;
    }

    @Override
    public void stop() {
        SensorTask sensorTask = (SensorTask) task;
        // Pending work on both handlers is dropped before the task is unregistered, so no queued
        // message runs after stop.
        sensorTask.handler.removeCallbacksAndMessages(null);
        sensorTask.secondaryHandler.removeCallbacksAndMessages(null);
        SensorState state = sensorTask.sensorState;
        synchronized (state) {
            state.listeners.remove(sensorTask);
        }
        sensorTask.marker = null;
        ((TaskListener) listener).onStopped();
    }
}
