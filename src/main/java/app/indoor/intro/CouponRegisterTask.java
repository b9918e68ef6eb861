/*
 * Applies a successful coupon registration on the UI thread after CouponRegisterCallback posts it.
 * In order, it hides loading, sets isMyCoupon, changes the button image, rebuilds the list for the
 * fragment's selectedIndex and logs a register event labelled with the coupon id.
 */
package app.indoor.intro;

import android.widget.ImageView;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

import app.api.model.PromotionInfo;

public final class CouponRegisterTask implements Runnable {

    public final CouponRegisterCallback callback;
    public final IndoorIntroMainActivity activity;
    public final PromotionInfo promotion;
    public final ImageView imageView;

    public CouponRegisterTask(CouponRegisterCallback callback,
                              IndoorIntroMainActivity activity,
                              PromotionInfo promotion,
                              ImageView imageView) {
        this.callback = callback;
        this.activity = activity;
        this.promotion = promotion;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        activity.hideLoading();

        // This is the reverse of CouponDeleteTask2, which clears the same flag. The flag is set
        // before the refresh so the refresh reads the new state.
        promotion.isMyCoupon = true;
        imageView.setImageResource(2131230912);

        IndoorCouponListFragment.refreshPromoList(callback.fragment, callback.fragment.selectedIndex);

        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_MYCOUPON_EVENT_REGISTER,
                String.valueOf(promotion.couponId),
                null);
    }
}
