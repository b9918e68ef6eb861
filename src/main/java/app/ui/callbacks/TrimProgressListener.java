/*
 * Reacts to the end of the transcode of a trimmed video. On cancel, failure or completion it
 * clears the activity's transcodeFuture and closes the input stream, logging any error from the
 * close. Failure also shows a free-space message. Completion passes the output file's URI to
 * background work on the executor.
 */
package app.ui.callbacks;

import android.net.Uri;

import java.io.FileInputStream;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.movie.TrimVideoActivity;

import logging.Logger2;

import com.otaliastudios.transcoder.TranscoderListener;

/**
 * Listen to changes in file tranformation process
 */
public final class TrimProgressListener implements TranscoderListener {
    public final TrimVideoActivity activity;
    public final FileInputStream stream;

    public TrimProgressListener(TrimVideoActivity activity, FileInputStream stream) {
        this.activity = activity;
        this.stream = stream;
    }

    @Override
    public void onTranscodeCanceled() {
        activity.transcodeFuture = null;
        try {
            // The input is released as soon as transcoding stops. A close error is only logged, so
            // the screen still leaves its loading state.
            stream.close();
        } catch (Exception ex) {
            Logger2.e(ex);
        }
        activity.hideLoading();
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        activity.transcodeFuture = null;
        try {
            stream.close();
        } catch (Exception ex) {
            Logger2.e(ex);
        }
        activity.hideLoading();
        activity.showMessage(activity.getString(R.string.messagedialog_free_space_short));
    }

    @Override
    public void onTranscodeProgress(double progress) {
    }

    @Override
    public void onTranscodeCompleted(int responseCode) {
        activity.transcodeFuture = null;
        try {
            stream.close();
        } catch (Exception ex) {
            Logger2.e(ex);
        }
        // The output location is read from the static transcodePath, not taken from the
        // transcoder.
        Uri transcodeFileUri = Uri.parse(TrimVideoActivity.transcodePath);
        activity.executor.execute(
                new x6.BackgroundWork(3, activity, transcodeFileUri));
    }
}
