/*
 * An animator listener that starts a second Lottie view playing when the animation it is attached
 * to starts, so two animations can run side by side.
 */
package jp.co.bralavel.app.pinnar.map;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

import app.util.AnimUtil;

public final class AnimationStartListener extends AnimUtil.NoOpAnimatorListener {

    public final LottieAnimationView animationView;

    public AnimationStartListener(LottieAnimationView animationview) {
        super();
        animationView = animationview;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        animationView.playAnimation();
    }
}
