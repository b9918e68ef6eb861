/*
 * Turns a single tap inside the sheet's handle touch area into a state change. An expanded sheet
 * collapses and a collapsed one expands, both animated; a sheet caught between the two settles by
 * the thresholds in settle. Taps elsewhere return false, so BottomSheetLayout treats the event as
 * part of a drag.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class BottomSheetTapListener
        extends GestureDetector.SimpleOnGestureListener {

    public final BottomSheetLayout sheet;

    public BottomSheetTapListener(BottomSheetLayout sheet) {
        this.sheet = sheet;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {

        int x = (int) e.getX();
        int y = (int) e.getY();
        if (!sheet.touchArea.contains(x, y)) {
            return false;
        }

        if (sheet.isExpanded()) {
            sheet.collapse(true);
        } else if (sheet.isCollapsed()) {
            sheet.expand(true);
        } else {
            sheet.settle();
        }
        return true;
    }
}
