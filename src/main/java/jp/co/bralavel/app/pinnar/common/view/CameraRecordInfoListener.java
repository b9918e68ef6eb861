/*
 * Reacts to MediaRecorder info events, acting only when the maximum recording duration is reached;
 * other info codes are ignored. It then releases the CameraView's recorder. If a callback is set,
 * the RecordVideoActivity behind it resets its layout, shows loading and queues an ActivityTask on
 * its executor for the recorded video.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.media.MediaRecorder;
import android.net.Uri;

import jp.co.bralavel.app.pinnar.movie.RecordVideoActivity;
import jp.co.bralavel.app.pinnar.movie.RecordTimeListener;
import tasks.ActivityTask;

public final class CameraRecordInfoListener implements MediaRecorder.OnInfoListener {

    public final CameraView cameraView;
    public final CameraView.CameraCallback listener;

    public CameraRecordInfoListener(CameraView cameraView, final CameraView.CameraCallback listener) {
        this.cameraView = cameraView;
        this.listener = listener;
    }

    @Override
    public final void onInfo(MediaRecorder mr, int what, int extra) {
        final int defaultValue = CameraView.DEFAULT_VALUE;
        final CameraView view = cameraView;
        final CameraView.CameraCallback cb = listener;
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            view.releaseMediaRecorder();
            if (cb != null) {
                RecordVideoActivity activity = ((RecordTimeListener) cb).activity;
                // The frame timer (RecordTimerRunnable) ends by itself now that the recorder is
                // released; the screen goes back to its idle layout.
                activity.updateRecordingUi();
                // The static output path is parsed as a Uri and passed to the task, with code 3,
                // together with the activity.
                Uri uri = Uri.parse(RecordVideoActivity.videoOutputPath);
                activity.showLoading();
                activity.executor.execute(new ActivityTask(3, activity, uri));
            }
        }
    }
}
