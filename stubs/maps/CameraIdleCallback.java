// Stand-in for Google Play services Maps' camera-idle listener binder (an IOnCameraIdleListener),
// which is not served from Maven Central: hands the map delegate's camera stops to an app
// listener.
package maps;

public final class CameraIdleCallback {
    public final MarkerCallback.TaskQueueListener listener;

    public CameraIdleCallback(MarkerCallback.TaskQueueListener listener) {
        this.listener = listener;
    }

    public void onCameraIdle() {
        listener.onCameraIdle();
    }
}
