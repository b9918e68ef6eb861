/*
 * Reports elapsed recording time once per frame. Each run checks that the CameraView still holds a
 * MediaRecorder, passes the milliseconds since startTime to onTimeChanged, and reposts itself on
 * the main thread through FrameDelayedPost. The loop stops by itself on the first run after the
 * recorder field becomes null.
 */
package jp.co.bralavel.app.pinnar.common.view;

import jp.co.bralavel.app.pinnar.common.FrameDelayedPost;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;

public final class RecordTimerRunnable implements Runnable {

    public final CameraView cameraView;
    public final CameraView.CameraCallback listener;
    public final long startTime;
    public final HandlerWrapper handler;

    public RecordTimerRunnable(final CameraView cameraView,
                               final CameraView.CameraCallback listener,
                               final long startTime,
                               final HandlerWrapper handler) {
        this.cameraView = cameraView;
        this.listener = listener;
        this.startTime = startTime;
        this.handler = handler;
    }

    @Override
    public final void run() {

        final CameraView view = cameraView;
        final CameraView.CameraCallback cb = listener;
        final long st = startTime;
        final HandlerWrapper h = handler;

        // A null recorder ends the loop: nothing is reported and nothing is reposted.
        if (view.mediaRecorder == null) {
            return;
        }
        // Example: started at 10000 ms and run at 12500 ms, it reports 2500.
        long elapsed = System.currentTimeMillis() - st;
        cb.onTimeChanged(elapsed);
        h.postOnMainThread(new FrameDelayedPost(h, this));
    }
}
