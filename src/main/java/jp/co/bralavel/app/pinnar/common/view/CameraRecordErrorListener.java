/*
 * Handles a MediaRecorder error during video recording. The CameraView's recorder is released
 * first. Then, if a callback is set, the RecordVideoActivity behind it resets its recording layout
 * and shows a generic error message. The callback must be a RecordTimeListener, since its activity
 * is read through a cast.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.media.MediaRecorder;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.movie.RecordVideoActivity;
import jp.co.bralavel.app.pinnar.movie.RecordTimeListener;

public final class CameraRecordErrorListener implements MediaRecorder.OnErrorListener {

    public final CameraView cameraView;
    public final CameraView.CameraCallback listener;

    public CameraRecordErrorListener(CameraView cameraView, final CameraView.CameraCallback listener) {
        this.cameraView = cameraView;
        this.listener = listener;
    }

    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {

        final int defaultValue = CameraView.DEFAULT_VALUE;
        final CameraView view = cameraView;
        final CameraView.CameraCallback cb = listener;
        view.releaseMediaRecorder();
        if (cb != null) {
            RecordVideoActivity activity = ((RecordTimeListener) cb).activity;
            // The screen goes back to its idle layout under the error message.
            activity.updateRecordingUi();
            activity.showResourceMessage(R.string.messagedialog_unknown_error);
        }
    }
}
