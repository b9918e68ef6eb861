/*
 * Resizes the business hours view on each animation frame to the animator's current height; its
 * body matches PlaceBusinessHoursHeightAnimator.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class PlaceBusinessHoursHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final PlaceBusinessHoursView view;

    public PlaceBusinessHoursHeightListener(PlaceBusinessHoursView placeBusinessHoursView) {
        this.view = placeBusinessHoursView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View target = this.view;
        // Applies the animated height to the view
        target.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        // requestLayout makes the view tree remeasure, so each frame's height is shown.
        target.requestLayout();
    }
}
