/*
 * Shows a recording time as text over a pill-shaped background, with a blinking dot at its left.
 * Callers pass the elapsed time to setTime, which formats it with VideoUtils.formatDuration, flips
 * the dot every 500 units of time and asks for a redraw. onDraw paints the background, then the
 * text, then the dot, coloured by whether time has reached minTime. The constructor works out the
 * padding once, from the text's unpadded height, so the rounded ends and the dot fit inside.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.MainApplication;
import app.util.AppUtils;
import app.video.ui.VideoUtils;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;

import androidx.core.content.ContextCompat;

/**
 * 録画時間表示View
 */
public class RecordTimeView extends AppCompatTextView {

    /**
     * Dot radius in pixels. It is read once, when the class loads, through
     * MainApplication.instance cast to App, so that instance must already exist.
     */
    public static final float dotRadius;

    static {
        dotRadius = ((App) MainApplication.instance).getResources().getDimension(R.dimen.recordtimeview_dot_radius);
    }


    /*
     *  変数
     */
    public final RectF bounds = new RectF();

    public Paint backgroundPaint;

    public Paint dotPaint;

    public int time;

    public int minTime;

    public int dotThreshold;

    public boolean dotVisible;


    /**
     * Constructor
     *
     * @param context
     */
    public RecordTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Measures with UNSPECIFIED specs so that getMeasuredHeight gives the natural text height
        // before padding is added; half of that height matches the corner radius used in onDraw.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int pd = getMeasuredHeight() / 2;
        // Left padding makes room for the rounded end, the dot's diameter and a 3dp gap. Right
        // padding is the rounded end plus 2dp, and top and bottom are 2sp rounded to the nearest
        // pixel. Example: natural height 40px, dotRadius 4px and 3dp = 6px give a left padding of
        // 20 + 8 + 6 = 34.
        setPadding(pd + (int) (dotRadius * 2) + AppUtils.dpToPx(3f), (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2f, ((App) MainApplication.instance).getResources().getDisplayMetrics()) + 0.5f), pd + AppUtils.dpToPx(2f), (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2f, ((App) MainApplication.instance).getResources().getDisplayMetrics()) + 0.5f));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.recordtimeview_background));
        backgroundPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 現在の録画時間取得
     *
     * @return 録画時間
     */
    public int getTime() {
        return time;
    }

    /**
     * 描画処理
     *
     * @param canvas Canvas
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // Half the height serves as the corner radius, so both ends are semicircles, and also as
        // the base x for the dot.
        float r = ((float) getHeight()) / 2;
        bounds.set(0f, 0f, (float) getWidth(), (float) getHeight());
        canvas.drawRoundRect(bounds, r, r, backgroundPaint);

        // The text is drawn after the background so that it stays on top.
        super.onDraw(canvas);

        if (dotVisible) {
            // The colour is chosen on every draw: the invalid colour while time is below minTime,
            // the valid colour once time equals or passes it.
            dotPaint.setColor(time < minTime ? ContextCompat.getColor(getContext(), R.color.recordtimeview_dot_invalid) : ContextCompat.getColor(getContext(), R.color.recordtimeview_dot_valid));
            canvas.drawCircle(r + dotRadius / 2, getHeight() / 2.0F, dotRadius, dotPaint);
        }
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    /**
     * 録画時間を設定し、500msごとにドットの表示を切り替える.
     *
     * @param time 録画時間
     */
    public void setTime(int time) {
        this.time = time;
        // A time of 0 restarts the cycle, with the dot shown and the next flip due after 500.
        // Example: 0 shows the dot; 520 hides it and moves the threshold to 1000; 1010 shows it
        // again and moves it to 1500. Only one step happens per call, so a jump past several
        // thresholds flips the dot once.
        if (time == 0) {
            dotThreshold = 500;
            dotVisible = true;
        } else if (time > dotThreshold) {
            dotThreshold += 500;
            dotVisible = !dotVisible;
        }

        setText(VideoUtils.formatDuration(time));
        // Needed because the dot's visibility and colour are drawn in onDraw, which setText alone
        // may not trigger.
        invalidate();
    }
}
