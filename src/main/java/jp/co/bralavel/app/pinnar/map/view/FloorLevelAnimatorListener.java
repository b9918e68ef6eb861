/*
 * On every animation frame, copies the animator's current value into the floor level view's offset
 * and invalidates the view so it redraws at that offset. The animator must produce Float values,
 * or the cast fails.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.animation.ValueAnimator;

public final class FloorLevelAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloorLevelView floorLevelView;

    public FloorLevelAnimatorListener(FloorLevelView floorLevelView) {
        this.floorLevelView = floorLevelView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        floorLevelView.offset =
                ((Float)valueAnimator.getAnimatedValue());
        floorLevelView.invalidate();
    }
}
