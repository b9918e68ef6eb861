/*
 * Checks the length of a chosen or recorded video once loading has ended. If the length is
 * acceptable, it opens the trim screen with the video's URI and duration and logs a record event.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.movie.RecordVideoActivity;
import jp.co.bralavel.app.pinnar.movie.TrimVideoActivity;

import media.UriUtils;

/**
 * Video handler
 */
public final class RecordedVideoHandler implements Runnable {
    public final RecordVideoActivity activity;
    public final Uri videoUri;
    public final long durationMillis;

    public RecordedVideoHandler(RecordVideoActivity activity, Uri videoUri, long durationMillis) {
        this.activity = activity;
        this.videoUri = videoUri;
        this.durationMillis = durationMillis;
    }

    @Override
    public void run() {
        activity.hideLoading();

        if (UriUtils.isPickedVideo(videoUri)) {
            // A picked video must last from 1000 ms to 600999 ms inclusive. For example, 600999
            // passes, while 601000 or 999 shows the duration message and stops here.
            if (durationMillis < 1000 || durationMillis > (long) 600999) {    // 600.999 sec = 10min 0.999 sec
                String message = activity.getString(R.string.messagedialog_video_duration_over);
                activity.showMessage(message);
                return;
            }
        } else {
            // A recorded video only has a minimum length: 2999 ms is rejected, while 3000 ms or
            // longer goes on to trimming.
            if (durationMillis < 3000) {    // 3000 millis = 3 sec
                activity.showResourceMessage(R.string.messagedialog_record_video_duration_short);
                return;
            }
        }

        // Send to video trimmer
        activity.startActivity(
                new Intent(activity, TrimVideoActivity.class).putExtra("EXTRA_VIDEO_URI", videoUri)
                        .putExtra("EXTRA_VIDEO_DURATION", durationMillis));
        // The duration is logged in seconds, so 3000 ms is logged as "3.0".
        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO, FirebaseAnalyticsHelper.FaAction.VIDEO_RECORD, String.valueOf(durationMillis * 0.001d), null);
    }
}
