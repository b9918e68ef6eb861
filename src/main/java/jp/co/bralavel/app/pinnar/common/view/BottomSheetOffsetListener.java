/*
 * Moves the sheet along with the collapse and settle animators of BottomSheetLayout by passing
 * each animated float value to its setOffset.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.animation.ValueAnimator;

public final class BottomSheetOffsetListener
        implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetLayout sheet;

    public BottomSheetOffsetListener(BottomSheetLayout sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        sheet.setOffset((float) animation.getAnimatedValue());
    }
}
