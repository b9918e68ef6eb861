/*
 * Once the animation it listens to ends, this hides the floor level view with GONE, so the view
 * also stops taking layout space. The other animator callbacks come from
 * AnimUtil.NoOpAnimatorListener.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.animation.Animator;
import android.view.View;

import app.util.AnimUtil;

public final class FloorLevelAnimatorEndListener extends AnimUtil.NoOpAnimatorListener {
    public final FloorLevelView floorLevelView;

    public FloorLevelAnimatorEndListener(FloorLevelView floorLevelView) {
        super();
        this.floorLevelView = floorLevelView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        floorLevelView.setVisibility(View.GONE);
    }
}
