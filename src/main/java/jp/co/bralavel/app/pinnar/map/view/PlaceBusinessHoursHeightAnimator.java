/*
 * Update listener that resizes the business hours view to each frame's animated height, so a
 * ValueAnimator can grow or shrink it.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class PlaceBusinessHoursHeightAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final PlaceBusinessHoursView view;

    public PlaceBusinessHoursHeightAnimator(PlaceBusinessHoursView placeBusinessHoursView) {
        this.view = placeBusinessHoursView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View target = this.view;
        // Applies the animated height to the view
        target.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        // Without requestLayout, the new height would not take effect until some other layout
        // pass.
        target.requestLayout();
    }
}
