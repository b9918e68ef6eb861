/*
 * A ViewPager whose touchEnabled flag switches all touch handling on or off. While the flag is
 * false, both touch callbacks return false without calling the superclass, so no swipe starts and
 * no event is consumed.
 */
package jp.co.bralavel.app.pinnar.scantext.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SViewPager extends androidx.viewpager.widget.ViewPager {
    /**
     * Read on each touch event, so a change takes effect with the next event.
     */
    public boolean touchEnabled = true;

    public SViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // NOTE: タッチイベントの制限

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent event) {
        return touchEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }
}
