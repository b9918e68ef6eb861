/*
 * Applies a successful event registration on the UI thread. It hides loading, sets the promotion's
 * isMyEvent flag, swaps the button image, refreshes the list at the fragment's selectedIndex and
 * logs the register event. Unlike CouponRegisterTask, it labels the event with eventId instead of
 * couponId, though both use the INDOOR_HOME_MYCOUPON_EVENT_REGISTER action.
 */
package app.indoor.intro;

import android.widget.ImageView;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

import app.api.model.PromotionInfo;

public final class CouponRegisterSuccessTask implements Runnable {

    public final CouponRegisterRequestCallback callback;
    public final IndoorIntroMainActivity activity;
    public final ImageView imageView;
    public final PromotionInfo promotion;

    public CouponRegisterSuccessTask(CouponRegisterRequestCallback callback,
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
        promotion.isMyEvent = true;
        imageView.setImageResource(2131230934);

        // The fragment and its selectedIndex are read through the callback when the task runs, so
        // the refresh uses the index selected at that moment, not the one selected when the
        // request was sent.
        IndoorCouponListFragment.refreshPromoList(callback.fragment, callback.fragment.selectedIndex);

        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_MYCOUPON_EVENT_REGISTER,
                String.valueOf(promotion.eventId),
                null);
    }
}
