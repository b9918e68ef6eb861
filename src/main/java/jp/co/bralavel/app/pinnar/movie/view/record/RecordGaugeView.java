/*
 * Draws a horizontal progress bar from three millisecond values set by the recording screen: each
 * setter stores its value and invalidates, and onDraw maps time and minTime to x positions as
 * fractions of maxTime.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 録画ゲージ: a bar filling with the recording time up to maxTime, with a mark at minTime, the
 * shortest clip accepted. Until that mark is passed the filled part is grey; after it, red.
 * Times are in milliseconds.
 */
public class RecordGaugeView extends View {
    public int time;
    public int minTime;
    /**
     * Starts at 1, and setMaxTime clamps to at least 1, so the divisions in onDraw never divide by
     * zero.
     */
    public int maxTime = 1;
    public final Paint backgroundPaint = new Paint();
    public final Paint progressPaint = new Paint();
    public final Paint markPaint = new Paint();

    public RecordGaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0x66000000);
        markPaint.setColor(Color.WHITE);
    }

    public void setTime(int time) {
        this.time = time;
        invalidate();
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
        invalidate();
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = Math.max(1, maxTime);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        // Example: width 300, maxTime 15000 and time 6000 give 120 px; a time past maxTime is
        // capped at the full width.
        float filled = width * Math.min(1f, time / (float) maxTime);
        // Reaching minTime exactly already counts as long enough.
        progressPaint.setColor(time >= minTime ? Color.RED : Color.LTGRAY);
        canvas.drawRect(0, 0, filled, height, progressPaint);
        float mark = width * Math.min(1f, minTime / (float) maxTime);
        // The mark is centred on the minTime position and is a quarter of the bar's height wide,
        // but never under 1 px; example: height 8 gives 2 px.
        float markWidth = Math.max(1f, height / 4f);
        canvas.drawRect(mark - markWidth / 2f, 0, mark + markWidth / 2f, height, markPaint);
    }
}
