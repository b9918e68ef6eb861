/*
 * Clears the animator field of the MarkerManager.MarkerInfo it was built with once the animation
 * ends. Other callbacks are inherited from AnimUtil.NoOpAnimatorListener.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.animation.Animator;

import app.util.AnimUtil;

public final class MarkerAnimationListener extends AnimUtil.NoOpAnimatorListener {

    public final MarkerManager.MarkerInfo markerManager;

    public MarkerAnimationListener(MarkerManager.MarkerInfo markerInfo) {
        this.markerManager = markerInfo;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.markerManager.animator = null;
    }
}
