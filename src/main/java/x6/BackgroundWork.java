/*
 * A Runnable dispatched on an integer kind, with untyped target and data, so whoever creates it
 * must pair them correctly. run casts them: a mismatch throws ClassCastException and an unknown
 * kind throws IllegalArgumentException. For kind 3, the slow steps (frame extraction and the PNG
 * write) run on the calling thread. Only the hand-off to PostVideoActivity moves to the UI thread.
 */
package x6;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileOutputStream;

import app.video.ui.VideoUtils;

import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;
import jp.co.bralavel.app.pinnar.movie.TrimVideoActivity;

import logging.Logger2;

/**
 * Background work run on a screen's executor; kind selects what target and data are:
 * 3: TrimVideoActivity has transcoded the chosen range to data (a Uri); the post thumbnail is cut
 * from its first frame into TrimVideoActivity.thumbPath, then the post screen opens with both.
 */
public final class BackgroundWork implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public BackgroundWork(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                final TrimVideoActivity activity = (TrimVideoActivity) target;
                final Uri videoUri = (Uri) data;
                // Takes the frame at time 0, sized by TrimVideoActivity's static thumbWidth and
                // thumbHeight.
                Bitmap thumbnail = VideoUtils.extractThumbnail(videoUri, 0L,
                        TrimVideoActivity.thumbWidth, TrimVideoActivity.thumbHeight);
                // Without a thumbnail the post screen still opens; it shows its placeholder.
                if (thumbnail != null) {
                    // try-with-resources closes the file even when compress throws. A failed write
                    // is only logged, so the path passed on may not hold this video's frame.
                    try (FileOutputStream stream = new FileOutputStream(TrimVideoActivity.thumbPath)) {
                        // PNG is lossless, so the quality value of 100 has no effect.
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    } catch (Exception e) {
                        Logger2.e(e);
                    }
                }
                // hideLoading and startActivity touch views, so they must run on the main thread.
                activity.runOnUiThread(() -> {
                    activity.hideLoading();
                    Intent intent = new Intent(activity, PostVideoActivity.class);
                    intent.putExtra("EXTRA_VIDEO_URI", videoUri);
                    // The path is sent rather than the bitmap, and it is sent whether or not a
                    // thumbnail was written.
                    intent.putExtra("EXTRA_VIDEO_THUMB", TrimVideoActivity.thumbPath);
                    activity.startActivity(intent);
                });
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }
}
