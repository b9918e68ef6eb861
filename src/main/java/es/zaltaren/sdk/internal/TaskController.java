package es.zaltaren.sdk.internal;

/**
 * Starts and stops a single task and notifies its listener when stopped.
 */
public class TaskController implements Lifecycle2 {

    public final String tag = "r8";
    public ApiMarkers task;
    public Stopper listener;

    public TaskController(ApiMarkers task, Stopper listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void start() {
        ApiMarkers.Marker marker =
                new ApiMarkers.Marker() {};
        // This assumes the task is always a MotionTracker; any other type throws ClassCastException.
        MotionTracker sensorTask = (MotionTracker) task;
        SensorState state = sensorTask.source;
        // The lock is on the shared state, the same monitor that sensor dispatch holds while it
        // walks the listener list.
        synchronized (state) {
            state.listeners.add(sensorTask);
        }
        sensorTask.stopper = listener;
        sensorTask.listener = marker;
    }

    @Override
    public void stop() {
        MotionTracker sensorTask = (MotionTracker) task;
        // Pending work on both handlers is dropped before the task is unregistered, so no queued
        // message runs after stop.
        sensorTask.sampleHandler.removeCallbacksAndMessages(null);
        sensorTask.callbackHandler.removeCallbacksAndMessages(null);
        SensorState state = sensorTask.source;
        synchronized (state) {
            state.listeners.remove(sensorTask);
        }
        sensorTask.listener = null;
        sensorTask.stopper = null;
        listener.onStopped();
    }
}
