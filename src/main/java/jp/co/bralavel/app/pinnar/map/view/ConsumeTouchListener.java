/*
 * Returning true consumes every touch on the view it is set on, so the event goes no further.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 吸い込みリスナー
        return true;
    }
}
