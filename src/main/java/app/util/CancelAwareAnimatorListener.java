/*
 * Runs the callback on end unless a cancel event came first; the code here never resets cancelled.
 */
package app.util;

import android.animation.Animator;

/**
 * Only animators that are not canceled call their onDone callback.
 */
public final class CancelAwareAnimatorListener extends AnimUtil.NoOpAnimatorListener {
    public final AnimUtil.OnAnimationDone callback;
    /**
     * Set by onAnimationCancel, which arrives before the end event.
     */
    public boolean cancelled;

    public CancelAwareAnimatorListener(AnimUtil.OnAnimationDone callback) {
        this.callback = callback;
    }

    @Override public void onAnimationCancel(Animator animator) {
        cancelled = true;
    }

    @Override public void onAnimationEnd(Animator animator) {
        if (!cancelled) {
            if (callback != null) {
                callback.onDone();
            }
        }
    }
}
