/*
 * Applies a successful coupon delete on the UI thread. It hides the loading indicator, marks the
 * promotion as no longer the user's coupon, swaps the button image, rebuilds the list for the
 * fragment's selectedIndex and logs a delete event labelled with the coupon id.
 */
package app.indoor.intro;

import android.widget.ImageView;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

import app.api.model.PromotionInfo;

public final class CouponDeleteTask2 implements Runnable {

    public final CouponDeleteCallback2 callback;
    public final IndoorIntroMainActivity activity;
    public final ImageView imageView;
    public final PromotionInfo promotion;

    public CouponDeleteTask2(CouponDeleteCallback2 callback,
                            IndoorIntroMainActivity activity,
                            ImageView imageView,
                            PromotionInfo promotion) {

        this.callback = callback;
        this.activity = activity;
        this.imageView = imageView;
        this.promotion = promotion;
    }

    @Override
    public final void run() {
        activity.hideLoading();
        // The flag changes before the list refresh runs, so a refresh that reads it sees the new
        // value.
        promotion.isMyCoupon = false;
        imageView.setImageResource(2131231303);

        // The fragment is reached through the callback that posted this task, since the task keeps
        // no fragment field of its own.
        IndoorCouponListFragment.refreshPromoList(callback.fragment, callback.fragment.selectedIndex);

        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_MYCOUPON_EVENT_DELETE,
                String.valueOf(promotion.couponId),
                null);
    }
}
