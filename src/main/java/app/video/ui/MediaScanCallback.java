/*
 * Relays a media-scanner completion to the main thread: when a scan finishes, the stored callback
 * is wrapped in a task and posted through the HandlerWrapper rather than run on the calling
 * thread.
 */
package app.video.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.room.p_2;

import app.media.SaveCompletionListener;

import jp.co.bralavel.app.pinnar.common.HandlerWrapper;

public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public final HandlerWrapper handler;
    public final VideoUtils.ScanCompletionCallback callback;

    public MediaScanCallback(SaveCompletionListener callback, HandlerWrapper handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // If the thread delivering the completion has been interrupted, nothing is posted and the
        // callback never hears of this scan.
        if (!Thread.currentThread().isInterrupted()) {
            VideoUtils.ScanCompletionCallback localCallback = callback;
            if (localCallback != null) {
                final p_2 task = new p_2(localCallback, 4);
                final HandlerWrapper wrapper = handler;
                wrapper.postOnMainThread(task);
            }
        }
    }
}
