/*
 * One listener class covers every footer exit animation, with kind naming both the footer type and
 * the part to hide. Kinds 0 to 5 cast target to FooterView and kinds 10 to 12 cast it to
 * IndoorFooterView, so pairing a kind with the other footer type throws ClassCastException.
 */
package animation;

import android.view.View;

import app.util.AnimUtil;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import jp.co.bralavel.app.pinnar.map.view.footer.IndoorFooterView;

/**
 * Ends an animation of a map footer that leaves a state: what stayed on screen while the footer
 * slid or faded is hidden once it has finished, as the footer does at once when not animating.
 * For an outdoor FooterView, kind 0 hides the place card, 1 the small place card, 2 the shadow
 * and the coupon pager, 3 the navigation start button, 4 the navigation panel and 5 the AR
 * button. For an IndoorFooterView, kind 10 hides the place card, 11 the shadow and the place
 * pager, and 12 the AR button.
 */
public final class FooterAnimationEndListener implements AnimUtil.OnAnimationDone {
    public final Object target;
    public final int kind;

    public FooterAnimationEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDone() {
        switch (kind) {
            case 0:
                ((FooterView) target).placeView.setVisibleAnimated(false);
                // Each case returns at once, so one part is hidden per call, or one pair for kinds
                // 2 and 11.
                return;
            case 1:
                ((FooterView) target).placeSmallView.setVisibleAnimated(false);
                return;
            case 2: {
                FooterView footer = (FooterView) target;
                footer.shadowView.setVisibility(View.GONE);
                footer.couponViewPager.animateOut(false);
                return;
            }
            case 3:
                ((FooterView) target).naviStartButton.setVisibility(View.GONE);
                return;
            case 4:
                ((FooterView) target).naviView.setVisibility(View.GONE);
                return;
            case 5:
                ((FooterView) target).arButton.setVisibility(View.GONE);
                return;
            case 10:
                ((IndoorFooterView) target).placeView.setVisibleAnimated(false);
                return;
            case 11: {
                IndoorFooterView footer = (IndoorFooterView) target;
                footer.shadowView.setVisibility(View.GONE);
                footer.placeViewPager.animateOut(false);
                return;
            }
            case 12:
                ((IndoorFooterView) target).arButton.setVisibility(View.GONE);
                return;
            // An unknown kind does nothing instead of throwing, unlike the step classes, so a
            // wrong kind leaves the part on screen without any error.
            default:
                return;
        }
    }
}
