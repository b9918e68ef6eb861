/*
 * Horizontal strip that holds the thumbnails of the trim timeline at a fixed size. The size is
 * decided once, when the class loads. onMeasure ignores the parent's specs and forces exactly
 * timelineWidth by timelineHeight. It stores the executor, handler, video URI and duration that
 * VideoTimelineView passes down.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.core.MainApplication;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.PausableThreadPoolExecutor;

/**
 * 動画編集時のタイムラインビュー: サムネイル表示部分
 */
public class VideoTimelineThumbView extends LinearLayout {

    /*
     *  定数
     */
    public static final int thumbWidth;
    public static final int thumbHeight;
    public static final int timelineWidth;
    public static final int timelineHeight;

    /*
     *  定数の初期化
     */
    static {
        // Static init reads resources through MainApplication.instance cast to App, so that
        // instance must exist before the class loads.
        Resources res = ((App) MainApplication.instance).getResources();
        thumbWidth = res.getDimensionPixelSize(R.dimen.videotimelinethumbview_thumb_width);
        thumbHeight = res.getDimensionPixelSize(R.dimen.videotimelinethumbview_thumb_height);
        // Screen width minus both handles and both margins, capped at 14 thumbnails. Example:
        // screen 1080, handle 40, margins 16 and 16 give 1080 − 80 − 32 = 968; with a thumbnail
        // width of 60 the cap is 840, so the width is 840.
        timelineWidth = Math.min(AppUtils.getScreenWidth() - res.getDimensionPixelSize(R.dimen.videotimelineview_handle_width) * 2
                - res.getDimensionPixelSize(R.dimen.videotimelinethumbview_margin_left)
                - res.getDimensionPixelSize(R.dimen.videotimelinethumbview_margin_right), thumbWidth * 14);
        // The strip is exactly one thumbnail tall.
        timelineHeight = thumbHeight;
    }

    /*
     *  変数
     */
    public long videoDuration;

    /**
     * Pausable thread pool passed in by VideoTimelineView.setExecutor.
     */
    public PausableThreadPoolExecutor executor;

    public HandlerWrapper handler;

    /**
     * Video passed in by VideoTimelineView.setVideoUri.
     */
    public Uri videoUri;

    /*
     *  コンストラクタ
     */
    public VideoTimelineThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The incoming specs are discarded, so the strip keeps this size whatever the parent
        // offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(timelineWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(timelineHeight, MeasureSpec.EXACTLY));
    }

    /**
     * スレッドをセットします.
     *
     * @param executor スレッド
     */
    public void setExecutor(PausableThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public void setHandler(HandlerWrapper handler) {
        this.handler = handler;
    }

    /**
     * プレビュー対象動画の長さを設定します.
     *
     * @param duration 動画の長さ
     */
    public void setVideoDuration(long duration) {
        videoDuration = duration;
    }

    /**
     * Uriを設定します.
     *
     * @param uri 動画のURI
     */
    public void setVideoUri(Uri uri) {
        videoUri = uri;
    }


}
