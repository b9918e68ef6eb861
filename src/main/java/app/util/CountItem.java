/*
 * This wraps another click listener and timestamps each click it forwards. The clock is
 * SystemClock.elapsedRealtime, which keeps counting during sleep and is not moved by changes to
 * the wall clock.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on only if the previous one passed on is at least the given
 * number of milliseconds ago, so a double tap does not run an action twice.
 */
public final class CountItem implements View.OnClickListener {

    public final View button;
    public final int milliSecondsToPrevent;
    public final View.OnClickListener clickListener;
    /**
     * -1 means no click has been forwarded yet, so the first click always passes.
     */
    public long lastClickTime = -1L;

    public CountItem(View button, int milliSecondsToPrevent, View.OnClickListener clickListener) {
        this.button = button;
        this.milliSecondsToPrevent = milliSecondsToPrevent;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();

        // With 500 ms, clicks at 1000 and 1300 forward only the first, and a click at 1500 passes.
        // Dropped clicks do not move lastClickTime.
        if (lastClickTime >= 0 && now - lastClickTime < milliSecondsToPrevent)
            return;

        lastClickTime = now;
        clickListener.onClick(v);
    }
}
