/*
 * Feeds each elapsed recording time to the gauge and timer, switches to the recording layout at 0,
 * and ends the recording at the time limit.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.net.Uri;

import jp.co.bralavel.app.pinnar.common.view.CameraView;

import tasks.ActivityTask;

public final class RecordTimeListener implements CameraView.CameraCallback {
    public final RecordVideoActivity activity;

    public RecordTimeListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeChanged(long time) {
        activity.gaugeView.setTime((int) time);
        activity.timeView.setTime((int) time);
        if (time == 0) {
            activity.updateRecordingUi();
        } else if (time >= 60900L) {
            activity.cameraView.releaseMediaRecorder();
            activity.updateRecordingUi();

            Uri uri = Uri.parse(RecordVideoActivity.videoOutputPath);
            activity.showLoading();
            activity.executor.execute(new ActivityTask(3, activity, uri));
        }
    }
}
