/*
 * Handles taps and save requests on coupons in the list view, reaching the map activity by casting
 * the list view's listener to AbstractMapActivity.CouponCallback. A tap opens
 * FacilityDetailActivity for book coupons, or the activity's coupon detail otherwise, then logs
 * the selection by search type. A save registers the coupon as the user's coupon through the API
 * and logs the save. MyCouponSaveCallback receives the API result.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Intent;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.FacilityDetailActivity;
import jp.co.bralavel.app.pinnar.map.MyCouponSaveCallback;
import app.api.model.CouponInfo;

public final class CouponSelectListener implements CouponView.CouponListener {
    public final CouponListView.CouponAdapter source;
    public CouponSelectListener(CouponListView.CouponAdapter source) {
        this.source = source;
    }
    @Override
    public final void onCouponClicked(CouponInfo coupon) {
        if (source.couponListView.listener != null) {
            CouponListView.CouponListener parentListener = source.couponListView.listener;
            AbstractMapActivity activity = ((AbstractMapActivity.CouponCallback) parentListener).activity;
            if (coupon.isBook()) {
                activity.startActivity(new Intent(activity, FacilityDetailActivity.class)
                        .putExtra("EXTRA_COUPONDATA", coupon));
            } else {
                activity.showCouponDetail(coupon);
            }
            // Same mapping as in the pager's select handler: NEAR, AREA and COUPONBOOKS each log
            // their own category and action with the coupon key, and other types log nothing.
            PinnarApiHelper.CouponSearchType searchType = coupon.searchType;
            if (searchType == PinnarApiHelper.CouponSearchType.NEAR) {
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON_NEAR,
                        FirebaseAnalyticsHelper.FaAction.COUPON_NEAR_SELECT, coupon.getCouponKey(), null);
            } else if (searchType == PinnarApiHelper.CouponSearchType.AREA) {
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON_AREA,
                        FirebaseAnalyticsHelper.FaAction.COUPON_AREA_SELECT, coupon.getCouponKey(), null);
            } else if (searchType == PinnarApiHelper.CouponSearchType.COUPONBOOKS) {
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON_BOOK,
                        FirebaseAnalyticsHelper.FaAction.COUPON_BOOK_SELECT, coupon.getCouponKey(), null);
            }
        }
    }

    @Override
    public final void onCouponSaved(CouponInfo coupon) {
        if (source.couponListView.listener != null) {
            CouponListView.CouponListener parentListener = source.couponListView.listener;
            AbstractMapActivity.CouponCallback callback = (AbstractMapActivity.CouponCallback) parentListener;
            // Coupons already flagged isMyCoupon are not registered again, so saving one of them
            // does nothing.
            if (!coupon.isMyCoupon) {
                AbstractMapActivity activity = callback.activity;
                // While the progress indicator is showing, the tap is ignored. This keeps repeated
                // taps from sending duplicate registrations before the first has been answered.
                if (!activity.isProgressShowing()) {
                    activity.showProgress();
                    PinnarApiHelper.registerUserCoupon(activity.toString(), coupon, new MyCouponSaveCallback(activity, coupon));
                    // The save event is logged as soon as the request is sent, before its outcome
                    // is known, carrying the shop key and the coupon key.
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON_COUNT,
                            FirebaseAnalyticsHelper.FaAction.COUPON_COUNT_SAVE_MYCOUPON, coupon.getShopKey(),
                            coupon.getCouponKey());
                }
            }
        }
    }
}
