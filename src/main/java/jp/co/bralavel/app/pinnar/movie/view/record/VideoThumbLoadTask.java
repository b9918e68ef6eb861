/*
 * Loads one timeline thumbnail away from the main thread. It extracts a frame of the source view's
 * video at the given time, sized to the shared thumbnail width and height, and then posts the
 * bitmap together with the target image view to the main thread through the source view's handler.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.video.ui.VideoUtils;

import runner.TaggedRunnable;

/**
 * @class ビデオのサムネイル読み込みタスク
 */
public final class VideoThumbLoadTask implements Runnable {

    /** サムネイル読み込み時間 */
    public final long time;

    /** サムネイル読み込み先イメージビュー */
    public final ImageView imageView;

    /** サムネイル読み込み元ビュー */
    public final VideoTimelineThumbView thumbView;

    /**
     * コンストラクタ
     *
     * @param thumbView サムネイル読み込み元ビュー
     * @param time      サムネイル読み込み時間
     * @param imageView サムネイル読み込み先イメージビュー
     */
    public VideoThumbLoadTask(VideoTimelineThumbView thumbView, long time, ImageView imageView) {
        super();
        this.thumbView = thumbView;
        this.time = time;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = VideoUtils.extractThumbnail(thumbView.videoUri, time, VideoTimelineThumbView.thumbWidth, VideoTimelineThumbView.thumbHeight);
        // If the worker was interrupted during extraction, the frame is dropped rather than
        // posted, so a cancelled load cannot write into an image view that may since have been
        // reused.
        if (!Thread.currentThread().isInterrupted()) {
            // Views may only be changed on the main thread, so the bitmap is handed over instead
            // of being set here.
            thumbView.handler.postOnMainThread(new TaggedRunnable(4, this.imageView, bitmap));
        }
    }
}
