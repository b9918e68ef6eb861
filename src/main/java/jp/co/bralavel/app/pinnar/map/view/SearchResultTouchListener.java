/*
 * Swallows every touch on the view it is attached to by returning true, so nothing is passed on.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.view.MotionEvent;
import android.view.View;

public final class SearchResultTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 吸い込みリスナー
        return true;
    }
}
