/*
 * Starts alpha and translation animations through animateProperty. It builds an ObjectAnimator,
 * starts it at once and attaches a CancelAwareAnimatorListener, so an OnAnimationDone callback
 * runs only when the animation ends without being canceled. The slide helpers use a fixed 250 ms.
 */
package app.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

public final class AnimUtil {

    /**
     * Empty base listener, so subclasses override only the events they need; repeat events cannot
     * be overridden.
     */
    public static class NoOpAnimatorListener implements Animator.AnimatorListener {

        @Override public void onAnimationEnd(Animator animation) {}

        @Override public final void onAnimationRepeat(Animator animation) {}

        @Override public void onAnimationStart(Animator animation) {}

        @Override public void onAnimationCancel(Animator animation) {}

    }

    /**
     * Invoked once the animation has ended without cancellation.
     */
    public interface OnAnimationDone {
        void onDone();
    }

    /**
     * With a positive startDelay, the view's alpha is set to 0 immediately.
     */
    public static ObjectAnimator fadeIn(final View view, long durationMillis, long startDelay) {
        return animateProperty(View.ALPHA, view, 0, 1, durationMillis, startDelay, null);
    }

    public static ObjectAnimator fadeAlpha(final View view,
            float from, float to, long durationMillis) {
        return animateProperty(View.ALPHA, view, from, to, durationMillis, 0, null);
    }


    /**
     * Only alpha changes; visibility is left as it is, so the view keeps its layout space.
     */
    public static ObjectAnimator fadeOut(
            final View view,
            long durationMillis,
            OnAnimationDone callback
    ) {
        return animateProperty(View.ALPHA, view, 1, 0, durationMillis, 0, callback);
    }

    public static ObjectAnimator slideY(
            final View view,
            float from,
            float to
    ) {
        return animateProperty(View.TRANSLATION_Y, view, from, to, 250, 0, null);
    }

    public static ObjectAnimator slideYWithCallback(
            final View view,
            float from,
            float to,
            OnAnimationDone callback
    ) {
        return animateProperty(View.TRANSLATION_Y, view, from, to, 250, 0, callback);
    }

    /**
     * Any Property can be animated, but only ALPHA, TRANSLATION_X and TRANSLATION_Y get their
     * start value applied early.
     */
    public static ObjectAnimator animateProperty(
            Property property,
            final View view,
            float from,
            float to,
            long durationMillis,
            long startDelay,
            OnAnimationDone callback
    ) {
        // With a start delay, apply the start value right away so the view doesn't jump later.
        if (startDelay > 0) {
            if (property == View.ALPHA) {
                view.setAlpha(from);
            } else if (property == View.TRANSLATION_X) {
                view.setTranslationX(from);
            } else if (property == View.TRANSLATION_Y) {
                view.setTranslationY(from);
            }
        }
        // The animator is already running when returned; cancelling it suppresses the callback.
        var anim = ObjectAnimator.ofFloat(view, property, from, to);

        anim.setDuration(durationMillis);
        anim.setStartDelay(startDelay);
        anim.addListener(new CancelAwareAnimatorListener(callback));
        anim.start();
        return anim;
    }
}
