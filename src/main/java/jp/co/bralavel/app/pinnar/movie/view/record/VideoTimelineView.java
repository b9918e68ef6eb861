/*
 * Trim timeline built from a thumbnail strip and two draggable handles that bound the selected
 * range. The area outside the handles is grayed out, and a line marks the play position. Positions
 * are held in pixels; times are derived from them linearly through videoDuration and handleBounds,
 * which is captured from the thumbnail strip on the first dispatchDraw. Until that first draw
 * handleBounds is null, and getDuration falls back to videoDuration. On touch, ACTION_DOWN picks a
 * handle by hit area, ACTION_MOVE drags it while keeping the minTime gap and the strip's bounds,
 * and ACTION_UP moves the play position back to the start handle. Each change reports a time to
 * the TimelineListener.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.MainApplication;
import app.video.ui.VideoUtils;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.PausableThreadPoolExecutor;
import jp.co.bralavel.app.pinnar.movie.TrimVideoActivity;

import androidx.core.content.ContextCompat;

/**
 * 動画編集時のタイムラインビュー
 */
public class VideoTimelineView extends LinearLayout {

    /*
     *  定数
     */
    public static final float handleWidth;
    public static final float handleLineHeight;
    public static final float handleCornersRadius;
    public static final float handleGripWidth;
    public static final float handleGripHeight;
    public static final float handleGripSpace;

    /**
     * 機能の状態（ステータス）.
     */
    public enum Status {
        /**
         * A DOWN status is set when a press lands on a handle, and the matching MOVE status once a
         * drag starts. IDLE means no handle is active.
         */
        IDLE,
        HANDLE_START_DOWN,
        HANDLE_START_MOVE,
        HANDLE_END_DOWN,
        HANDLE_END_MOVE,
    }

    /*
     * 定数の初期化
     */
    static {
        Resources res = ((App) MainApplication.instance).getResources();
        handleWidth = res.getDimension(R.dimen.videotimelineview_handle_width);
        handleLineHeight = res.getDimension(R.dimen.videotimelineview_handle_line_height);
        handleCornersRadius = res.getDimension(R.dimen.videotimelineview_handle_corners_radius);
        handleGripWidth = res.getDimension(R.dimen.videotimelineview_handle_grip_width);
        handleGripHeight = res.getDimension(R.dimen.videotimelineview_handle_grip_height);
        handleGripSpace = res.getDimension(R.dimen.videotimelineview_handle_grip_space);
    }

    /*
     *  変数
     */
    public Rect handleBounds;

    /**
     * Scratch rectangle reused on every draw for both handles, so drawing allocates nothing new.
     */
    public final RectF handleRect = new RectF();

    public long videoDuration;

    public long playPositionTime;

    public Status status;

    public int startHandleX;

    public int endHandleX;

    public int playPositionX;

    /**
     * Gap between the handle and the finger at press time, so that dragging moves the handle
     * without snapping it under the finger.
     */
    public int touchOffset;

    public Paint handleFillPaint;

    public Paint handleStrokePaint;

    public Paint gripPaint;

    public Paint playPositionPaint;

    public Paint grayoutPaint;

    public TextView durationView;

    public VideoTimelineThumbView thumbView;

    public TimelineListener listener;

    /**
     * Shortest selection the handles allow, in the same time units as videoDuration.
     */
    public int minTime;

    /*
     * コンストラクタ
     */
    public VideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setWillNotDraw(false);
        LayoutInflater.from(getContext()).inflate(R.layout.videotimelineview, this);
        durationView = findViewById(R.id.duration);
        thumbView = findViewById(R.id.videotimelinethumbview);

        handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handleFillPaint.setStyle(Paint.Style.FILL);
        handleFillPaint.setColor(ContextCompat.getColor(getContext(), R.color.videotimelineview_handle));

        handleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setColor(ContextCompat.getColor(getContext(), R.color.videotimelineview_handle));
        handleStrokePaint.setStrokeWidth(handleLineHeight);

        gripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gripPaint.setStyle(Paint.Style.STROKE);
        gripPaint.setColor(ContextCompat.getColor(getContext(), R.color.videotimelineview_grip));
        gripPaint.setStrokeWidth(handleGripWidth);
        gripPaint.setStrokeCap(Paint.Cap.ROUND);

        playPositionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        playPositionPaint.setStyle(Paint.Style.STROKE);
        playPositionPaint.setColor(ContextCompat.getColor(getContext(), R.color.videotimelineview_play_position));
        playPositionPaint.setStrokeWidth(getResources().getDimension(R.dimen.videotimelineview_play_position_width));

        grayoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayoutPaint.setStyle(Paint.Style.FILL);
        grayoutPaint.setColor(ContextCompat.getColor(getContext(), R.color.videotimelineview_grayout));
    }

    /**
     * 時間をX座標に変換します.
     *
     * @param ceil 切り上げる場合はtrue、切り捨てる場合はfalse
     * @param x    時間
     * @return X座標
     */
    public final int timeToX(final boolean ceil, final long x) {
        // Linear map: x = time × width / duration + left. Example: width 800, left 40, duration
        // 10000 and time 2500 give 2500 × 800 / 10000 + 40 = 240. Callers pass ceil or floor to
        // choose the rounding direction.
        float temp = ((float) x * handleBounds.width() / videoDuration) + handleBounds.left;
        return (int) (ceil ? Math.ceil(temp) : Math.floor(temp));
    }

    /**
     * タイムラインの描画部分
     *
     * @param canvas Canvas
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Bounds are captured lazily because the thumbnail strip's position and size are known
        // only after layout. The handles start at both ends, the play line at the start, and the
        // status is IDLE.
        if (handleBounds == null) {
            int x = (int) thumbView.getX();
            int y = (int) thumbView.getY();
            handleBounds = new Rect(x, y, x + thumbView.getWidth(), y + thumbView.getHeight());
            startHandleX = handleBounds.left;
            endHandleX = handleBounds.right;
            playPositionX = startHandleX;

            status = Status.IDLE;
        }

        // Grays the part before the start handle and, below, the part after the end handle.
        if (startHandleX > handleBounds.left) {
            canvas.drawRect(handleBounds.left, handleBounds.top, startHandleX, handleBounds.bottom, grayoutPaint);
        }

        if (endHandleX < handleBounds.right) {
            canvas.drawRect(endHandleX, handleBounds.top, handleBounds.right, handleBounds.bottom, grayoutPaint);
        }

        canvas.save();
        // The start handle's body sits left of startHandleX and reaches handleLineHeight above and
        // below the strip. Clipping to that body and then widening its right edge by the corner
        // radius rounds only the outer corners, so the inner edge stays straight.
        handleRect.set(startHandleX - handleWidth, handleBounds.top - handleLineHeight, startHandleX, handleBounds.bottom
                + handleLineHeight);
        canvas.clipRect(handleRect);
        handleRect.right += handleCornersRadius;
        canvas.drawRoundRect(handleRect, handleCornersRadius, handleCornersRadius, handleFillPaint);
        canvas.restore();

        canvas.save();
        handleRect.set(endHandleX, handleBounds.top - handleLineHeight, endHandleX + handleWidth, handleBounds.bottom
                + handleLineHeight);
        canvas.clipRect(handleRect);
        // Mirror of the start handle: the body is right of endHandleX, and the left edge is pushed
        // out so only the outer corners are rounded.
        handleRect.left -= handleCornersRadius;
        canvas.drawRoundRect(handleRect, handleCornersRadius, handleCornersRadius, handleFillPaint);
        canvas.restore();

        // Each stroke is centred half a line height outside the strip, so a stroke of width
        // handleLineHeight fills the band between the handles exactly, above and below.
        float y = (handleBounds.top - handleLineHeight + handleLineHeight / 2);
        canvas.drawLine(startHandleX, y, endHandleX, y, handleStrokePaint);
        y = (handleBounds.bottom + handleLineHeight - handleLineHeight / 2);
        canvas.drawLine(startHandleX, y, endHandleX, y, handleStrokePaint);

        // Centres a pair of grip lines inside the handle. The pair spans two grip widths plus the
        // space, and half a grip width is added because strokes are centred on x. Example: handle
        // 40, grip 4, space 8 give (40 − 16) / 2 + 2 = 14, so the lines sit 14 and 26 from the
        // handle's left edge.
        float startGripX = startHandleX - handleWidth + (handleGripWidth / 2
                + (handleWidth - handleGripWidth * 2 - handleGripSpace) / 2);
        float gripY = handleBounds.top + (handleBounds.height() - handleGripHeight) / 2;
        canvas.drawLine(startGripX, gripY, startGripX, gripY + handleGripHeight, gripPaint);
        canvas.drawLine(startGripX + (handleGripWidth + handleGripSpace), gripY, startGripX
                + (handleGripWidth + handleGripSpace), gripY + handleGripHeight, gripPaint);

        float endGripX = endHandleX + (handleGripWidth / 2
                + (handleWidth - handleGripWidth * 2 - handleGripSpace) / 2);
        canvas.drawLine(endGripX, gripY, endGripX, gripY + handleGripHeight, gripPaint);
        canvas.drawLine(endGripX + (handleGripWidth + handleGripSpace), gripY, endGripX + (handleGripWidth
                + handleGripSpace), gripY + handleGripHeight, gripPaint);

        // 再生位置を表す線を描画
        if (status != Status.HANDLE_START_MOVE && status != Status.HANDLE_END_MOVE) {
            canvas.drawLine(playPositionX, handleBounds.top, playPositionX, handleBounds.bottom, playPositionPaint);
        }

        // The label is refreshed on every draw, so it follows handle moves without extra calls.
        durationView.setText(VideoUtils.formatDuration(getDuration()));
    }

    /**
     * 選択されている時間を取得します.
     *
     * @return 選択時間
     */
    public long getDuration() {
        // Before the first draw there are no bounds, so the whole video length is reported.
        if (handleBounds != null) {
            return getEndTime() - getStartTime();
        }
        return videoDuration;
    }

    /**
     * 選択されている終了時間を取得します.
     *
     * @return 終了時間
     */
    public long getEndTime() {
        // Long arithmetic floors the result; it is capped at videoDuration. Example: width 800,
        // left 40, duration 10000 and endHandleX 640 give 10000 × 600 / 800 = 7500.
        return Math.min(videoDuration * (endHandleX - handleBounds.left) / handleBounds.width(), videoDuration);
    }

    /**
     * 選択されている開始時間を取得します.
     *
     * @return 開始時間
     */
    public long getStartTime() {
        // Same mapping for the start handle, floored and held at 0 or more.
        return Math.max(videoDuration * (startHandleX - handleBounds.left) / handleBounds.width(), 0);
    }

    /**
     * プレビュー対象動画の長さを取得します.
     *
     * @return 動画の長さ
     */
    public long getVideoDuration() {
        return videoDuration;
    }

    /**
     * タイムラインタッチ時
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // タッチされたXY座標を取得
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getActionMasked()) {
            // 押下
            case MotionEvent.ACTION_DOWN:
                status = Status.IDLE;
                // The vertical hit band reaches one handle width above and below the strip.
                if (y >= handleBounds.top - handleWidth && y <= handleBounds.bottom + handleWidth) {
                    // The start handle's hit area runs from 3 handle widths left of it to 1.5
                    // widths right of it, and the end handle's hit area mirrors that. The start
                    // handle is tested first, so it wins where the two areas overlap.
                    if (x >= startHandleX - handleWidth * 3 && x <= startHandleX + handleWidth * 1.5f) {
                        status = Status.HANDLE_START_DOWN;
                        touchOffset = startHandleX - x;
                    } else if (x >= endHandleX - handleWidth * 1.5f && x <= endHandleX + handleWidth * 3) {
                        status = Status.HANDLE_END_DOWN;
                        touchOffset = endHandleX - x;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == Status.HANDLE_START_DOWN || status == Status.HANDLE_START_MOVE) {
                    status = Status.HANDLE_START_MOVE;
                    startHandleX = x + touchOffset;

                    // If the drag would make the selection shorter than minTime, the start is
                    // pulled back to endTime − minTime. It is floored so the gap does not shrink
                    // through rounding, and then held at the strip's left edge.
                    if (getDuration() < minTime) {
                        startHandleX = timeToX(false, getEndTime() - minTime);
                    }
                    if (startHandleX < handleBounds.left) {
                        startHandleX = handleBounds.left;
                    }

                    if (listener != null) {
                        // Reports the new start time so the preview can follow the drag.
                        listener.onHandleChanged(getStartTime());
                    }

                    invalidate();
                } else if (status == Status.HANDLE_END_DOWN || status == Status.HANDLE_END_MOVE) {
                    status = Status.HANDLE_END_MOVE;
                    endHandleX = x + touchOffset;

                    if (getDuration() < minTime) {
                        // Rounded up so the selection keeps at least minTime after the pixel is
                        // converted back to a time.
                        endHandleX = timeToX(true, getStartTime() + minTime);
                    }
                    if (endHandleX > handleBounds.right) {
                        endHandleX = handleBounds.right;
                    }

                    if (listener != null) {
                        listener.onHandleChanged(getEndTime());
                    }

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing either handle moves the play position to the start of the selection.
                if (status == Status.HANDLE_START_MOVE) {
                    playPositionTime = getStartTime();
                    playPositionX = startHandleX;

                    if (listener != null) {
                        listener.onHandleChanged(getStartTime());
                    }

                    invalidate();
                } else if (status == Status.HANDLE_END_MOVE) {
                    playPositionTime = getStartTime();
                    playPositionX = startHandleX;

                    if (listener != null) {
                        // 終了ハンドルを離した後は開始位置へ戻す
                        listener.onHandleChanged(getStartTime());
                    }

                    invalidate();
                }

                // Resetting to IDLE means a later move without a new press on a handle changes
                // nothing.
                status = Status.IDLE;
                break;
            default:
                break;
        }

        // Returning true for every event keeps ACTION_MOVE and ACTION_UP coming to this view once
        // ACTION_DOWN has been handled.
        return true;
    }

    /**
     * スレッドをセットします.
     *
     * @param executor スレッド
     */
    public void setExecutor(PausableThreadPoolExecutor executor) {
        // Forwarded to the thumbnail strip, which stores it.
        thumbView.setExecutor(executor);
    }

    public void setHandler(HandlerWrapper handler) {
        thumbView.setHandler(handler);
    }

    /**
     * 動画トリム時の時間指定後アクションをセットします.
     *
     * @param listener 出力された結果
     */
    public void setListener(TimelineListener listener) {
        this.listener = listener;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setPlayPosition(long position) {
        playPositionTime = position;
        // The time is mapped with floor, then the line is held between the handles.
        // playPositionTime keeps the value as passed, without that clamp.
        playPositionX = timeToX(false, playPositionTime);
        if (playPositionX < startHandleX) {
            playPositionX = startHandleX;
        } else if (playPositionX > endHandleX) {
            playPositionX = endHandleX;
        }
        invalidate();
    }

    /**
     * プレビュー対象動画の長さを設定します.
     *
     * @param duration 動画の長さ
     */
    public void setVideoDuration(long duration) {
        videoDuration = duration;
        // Also handed to the thumbnail strip.
        thumbView.setVideoDuration(duration);
    }

    /**
     * プレビュー対象動画の長さを設定し、再描画します.
     *
     * @param duration 動画の長さ
     */
    public void setVideoDurationAndInvalidate(long duration) {
        // Unlike setVideoDuration, this does not update the thumbnail strip; it redraws so that
        // the derived times and the label are recomputed.
        videoDuration = duration;
        invalidate();
    }

    /**
     * Uriを設定します.
     *
     * @param uri 動画のURI
     */
    public void setVideoUri(Uri uri) {
        // Forwarded to the thumbnail strip.
        thumbView.setVideoUri(uri);
    }


    /**
     * 動画トリム時の時間指定後アクションをハンドリングします.
     */
    public interface TimelineListener {
        /** A handle moved or was released; position is the time in ms the preview should show. */
        void onHandleChanged(long position);
    }
}
