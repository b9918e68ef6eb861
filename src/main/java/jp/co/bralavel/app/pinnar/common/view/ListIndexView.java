/*
 * Draws a vertical column of index labels, centered horizontally, and reports which label a tap or
 * drag lands on. On the first draw, label baselines are computed from the view height, the bottom
 * padding and a fixed row height, then cached in indexPositions. setPaddingBottom clears that
 * cache so the next draw recomputes it. Touches pass through a GestureDetector whose tap and
 * scroll callbacks turn the y position into a label index and call IndexListener with that index
 * and the label text.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;

public class ListIndexView extends View {

    /**
     * Horizontal center used as the drawText x, since the paint aligns text to its center.
     */
    public static final int halfWidth = ((App) MainApplication.application).getResources().getDimensionPixelSize(R.dimen.listindexview_width) / 2;
    public int paddingBottom;
    public int rowHeight;
    public Paint paint;

    /**
     * Label strings in display order. indexPositions holds one baseline y per label in the same
     * order, or null until the next draw.
     */
    public ArrayList indexLabels;
    public ArrayList indexPositions;

    public IndexListener listener;
    public GestureDetector gestureDetector;

    public interface IndexListener {
        void onTouchEvent(int index, String text);
    }

    public ListIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);

        GestureDetector.SimpleOnGestureListener simpleOnGestureListener
                = new GestureDetector.SimpleOnGestureListener() {

            // Any touch below the last baseline selects the last label. A touch before onDraw has
            // run finds indexPositions null and is ignored.
            private void onIndexTouched(MotionEvent motionEvent) {
                if (listener == null) {
                    return;
                }

                if (indexLabels.isEmpty() || indexPositions == null) {
                    return;
                }

                // First label whose baseline lies below the touch, else the last one
                int index = 0;
                int y = (int)motionEvent.getY();
                // With baselines 144, 168, …, y=150 stops at index 1 and y=100 at index 0.
                for (; index < indexPositions.size(); index++) {
                    if (y < (int)indexPositions.get(index)) {
                        break;
                    }
                }
                if (index >= indexPositions.size()) {
                    index = indexPositions.size() - 1;
                }

                listener.onTouchEvent(index, (String)indexLabels.get(index));
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                onIndexTouched(motionEvent);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
                // During a drag, the current position picks the label, not the position where the
                // drag started.
                onIndexTouched(motionEvent2);
                return true;
            }
        };

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ListIndexView);
        paddingBottom = a.getDimensionPixelSize(R.styleable.ListIndexView_listIndexPaddingBottom, 0);
        a.recycle();

        gestureDetector = new GestureDetector(getContext(), simpleOnGestureListener);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.listindexview_textsize));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.listindexview_textcolor));

        // Row height comes from font metrics, where ascent is negative. For example, descent 5 and
        // ascent -20 give floor((5+20+20)/2)=22, and 2dp of spacing is added after that.
        rowHeight = (int) Math.floor((paint.descent() - paint.ascent() - paint.ascent()) / 2);
        rowHeight += AppUtils.dpToPx(2);

        indexLabels = new ArrayList();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexPositions == null) {
            indexPositions = new ArrayList();
            // Centers the block of rows in the height above paddingBottom, clamped to 0 when the
            // labels do not fit. Example: height 500, paddingBottom 20, 10 labels and rowHeight 24
            // give (500-20-240)/2=120.
            int startY = (int) Math.floor(((float)(getHeight() - paddingBottom - indexLabels.size() * rowHeight)) / 2.0f);
            if (startY < 0) {
                startY = 0;
            }
            // Positions are text baselines, so the first one sits a full row below the block top:
            // 144, 168, …, 360 in the example.
            startY += rowHeight;
            for (int i = 0; i < indexLabels.size(); i++) {
                indexPositions.add(startY);
                startY += rowHeight;
            }
        }
        for (int i = 0; i < indexLabels.size(); i++) {
            canvas.drawText((String) indexLabels.get(i), halfWidth, (int) indexPositions.get(i), paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // With no labels the view declines the touch so it passes through. Otherwise each event
        // goes to the detector and is consumed, so the rest of the gesture keeps arriving here.
        if (indexLabels.isEmpty()) {
            return false;
        }

        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        indexPositions = null;
        invalidate();
    }
}
