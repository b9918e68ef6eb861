/*
 * Passes each value from the expand animator in BottomSheetLayout to the sheet's setOffset, so the
 * sheet moves toward fully expanded on every animation frame.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.animation.ValueAnimator;

public final class BottomSheetExpandListener
        implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetLayout sheet;

    public BottomSheetExpandListener(BottomSheetLayout sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        sheet.setOffset((float) animation.getAnimatedValue());

    }
}
