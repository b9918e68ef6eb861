/*
 * Runs on every animation frame. Each call writes the current animated value into the view and
 * asks it to lay out again or redraw, so the view follows the animation frame by frame.
 */
package animation;

import android.animation.ValueAnimator;

import jp.co.bralavel.app.pinnar.map.view.footer.MapFooterNaviView;
import jp.co.bralavel.app.pinnar.map.view.header.BaseMapHeader;

/**
 * Applies each frame of a size animation to its view. kind 0: target is a MapFooterNaviView and
 * the animated int is the width of its selection line. kind 1: target is a BaseMapHeader and the
 * animated float is the height its background is drawn at.
 */
public final class NaviLineUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public NaviLineUpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0:
                MapFooterNaviView naviView = (MapFooterNaviView) target;
                // The animated value must be an Integer here, so this kind needs an int animator;
                // a float animator would throw ClassCastException. requestLayout is needed because
                // changing the width in LayoutParams does not resize the view by itself.
                naviView.line.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                naviView.line.requestLayout();
                return;
            // Any kind other than 0 is treated as the header case. Its value must be a Float, and
            // only a redraw is requested, because only the drawn height changes, not the view's
            // size.
            default:
                BaseMapHeader header = (BaseMapHeader) target;
                header.lastDrawingHeight = (Float) animation.getAnimatedValue();
                header.invalidate();
                return;
        }
    }
}
