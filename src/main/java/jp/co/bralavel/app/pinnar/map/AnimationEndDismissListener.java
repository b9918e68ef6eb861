/*
 * An animator listener that dismisses the given indoor-open dialog as soon as the animation it is
 * attached to ends, leaving every other callback a no-op.
 */
package jp.co.bralavel.app.pinnar.map;

import android.animation.Animator;

import app.util.AnimUtil;

public final class AnimationEndDismissListener extends AnimUtil.NoOpAnimatorListener {

    public final IndoorOpenDialog.IndoorOpenDialogContent dialog;

    public AnimationEndDismissListener(IndoorOpenDialog.IndoorOpenDialogContent dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        dialog.dismiss();
    }

}
