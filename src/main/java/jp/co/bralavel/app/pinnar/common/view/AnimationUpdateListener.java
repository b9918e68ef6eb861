/*
 * Forwards each frame's animated value from a ValueAnimator to a view, picking the view type by
 * kind.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import jp.co.bralavel.app.pinnar.map.view.FloorLevelView;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final int kind;
  public final ViewGroup target;
  
  public AnimationUpdateListener(final ViewGroup target, final int kind) {
    this.kind = kind;
    this.target = target;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The animated value must be a Float and the target must match kind, otherwise the casts throw
    // ClassCastException.
    switch (kind) {
      case 0:
        BottomSheetLayout bottomSheetLayout = ((BottomSheetLayout) target);
        bottomSheetLayout.setOffset((Float) animation.getAnimatedValue());
        break;
      default:
        // Any kind other than 0 lands here; the offset field is written directly, so invalidate is
        // needed to redraw with it.
        FloorLevelView floorLevelLayout = ((FloorLevelView) target);
        floorLevelLayout.offset = (Float) animation.getAnimatedValue();
        floorLevelLayout.invalidate();
        break;
    }
  }
}
