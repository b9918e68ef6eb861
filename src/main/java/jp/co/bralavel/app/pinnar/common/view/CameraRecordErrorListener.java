package jp.co.bralavel.app.pinnar.common.view;

import android.media.MediaRecorder;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.movie.RecordVideoActivity;
import jp.co.bralavel.app.pinnar.movie.RecordVideoActivity$RecordCallback;

public final class CameraRecordErrorListener implements MediaRecorder.OnErrorListener {

    public final CameraView cameraView;
    public final CameraView.CameraCallback listener;

    public CameraRecordErrorListener(CameraView cameraView, final RecordVideoActivity$RecordCallback listener) {
        this.cameraView = cameraView;
        this.listener = listener;
    }

    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {

        final int defaultValue = CameraView.DEFAULT_VALUE;
        final CameraView view = cameraView;
        final CameraView.CameraCallback cb = listener;
        // On any recorder error, the recorder is released before the error dialog is shown.
        view.releaseMediaRecorder();
        if (cb != null) {
            RecordVideoActivity$RecordCallback recordCallback = (RecordVideoActivity$RecordCallback) cb;
            jp.co.bralavel.app.pinnar.movie.g_2 onClose =
                    new jp.co.bralavel.app.pinnar.movie.g_2(recordCallback);
            String[] permissions = RecordVideoActivity.PERMISSIONS;
            recordCallback.this$0.showMessageDialog(R.string.messagedialog_unknown_error, onClose);
        }
    }
}
