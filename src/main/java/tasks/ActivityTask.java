/*
 * Runs a background step chosen by kind, casting target and data for that kind. Kind 3 reads a
 * video's length with MediaMetadataRetriever and then posts RecordedVideoHandler to the activity's
 * UI thread with the uri and that length. Any other kind throws.
 */
package tasks;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.ui.callbacks.RecordedVideoHandler;

import jp.co.bralavel.app.pinnar.movie.RecordVideoActivity;

import logging.Logger2;

/**
 * Background work of a screen, run on its executor; kind selects what target and data are:
 * 3: RecordVideoActivity has a recorded or picked video; its length is read off the main thread
 * and the screen then checks it and opens the trimmer.
 */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public ActivityTask(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                RecordVideoActivity activity = (RecordVideoActivity) target;
                Uri uri = (Uri) data;
                // Reading metadata can block, so it is done here, before the hop to the UI thread.
                long duration = readDuration(activity, uri);
                activity.runOnUiThread(new RecordedVideoHandler(activity, uri, duration));
                return;
            }
            default:
                // A kind with no case is a programming error and fails at once.
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }

    /** Length of the video in milliseconds; 0 when it cannot be read. */
    public static long readDuration(RecordVideoActivity activity, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            // A uri with no scheme or a file scheme is opened by path; content and other schemes
            // are opened through the context.
            if (scheme == null || "file".equals(scheme)) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(activity, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Example: the metadata "12345" gives 12345 ms. Missing metadata gives 0, and so does
            // a non-numeric value, because NumberFormatException is a RuntimeException and is
            // caught below.
            return duration != null ? Long.parseLong(duration) : 0L;
        } catch (RuntimeException e) {
            Logger2.e(e);
            return 0L;
        } finally {
            // The release happens on every path; its own failure is only logged, so the return
            // value chosen above is kept.
            try {
                retriever.release();
            } catch (Exception e) {
                Logger2.e(e);
            }
        }
    }
}
