/*
 * Draws a two-state record control entirely in onDraw from the view's size and the recording flag,
 * and turns taps into start or stop calls on the listener. The flag changes only through
 * setRecording, so both the tap handler and the drawing follow what the owning screen last set.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 録画ボタン: a white ring holding a red disc while idle and a red rounded square while
 * recording. A tap asks the listener to start or to stop, by the current state; the screen then
 * sets the state shown with setRecording.
 */
public class RecordButton extends View {

    /** RecordButtonのリスナー */
    public interface RecordListener {
        default void onRecordStart() {
        }

        default void onRecordStop() {
        }
    }

    public RecordListener listener;
    public boolean recording;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF markRect = new RectF();

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.RED);
        setClickable(true);
        setOnClickListener(v -> {
            // Without a listener a tap does nothing, and the state never flips on its own.
            if (listener == null) {
                return;
            }
            if (recording) {
                listener.onRecordStop();
            } else {
                listener.onRecordStart();
            }
        });
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes come from the shorter side so the ring fits a non-square view. Example: 120×100
        // gives size 100, stroke 100/12 ≈ 8.3 and ring radius 50 − 4.2 ≈ 45.8, centred at (60,
        // 50); the stroke is centred on that radius, so its outer edge touches the bounds.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 12f;
        ringPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, size / 2f - stroke / 2f, ringPaint);
        if (recording) {
            // Same example: half is 20, giving a 40-pixel square with corner radius 5.
            float half = size / 5f;
            markRect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawRoundRect(markRect, half / 4f, half / 4f, markPaint);
        } else {
            // Same example: the disc radius is 50 − 16.7 ≈ 33.3, leaving a gap of one stroke
            // inside the ring's inner edge at about 41.7.
            canvas.drawCircle(cx, cy, size / 2f - stroke * 2f, markPaint);
        }
    }
}
