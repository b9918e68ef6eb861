/*
 * Handles a tap on a coupon card in the footer pager. Book coupons open FacilityDetailActivity
 * with the coupon in the EXTRA_COUPONDATA extra, and other coupons open the activity's coupon
 * detail. The selection is then logged to analytics under the category matching how the coupon was
 * found. The activity is reached through adapter, pager listener, CouponPagerListener footer and
 * MapActionCallback. The tap is dropped while either listener on that path is null.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Intent;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.FacilityDetailActivity;
import jp.co.bralavel.app.pinnar.map.view.footer.CouponPagerListener;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import app.api.model.CouponInfo;

public final class CouponPagerSelectListener implements CouponView.CouponListener{
    public final CouponViewPager.CouponAdapter pagerListener;
    public CouponPagerSelectListener(CouponViewPager.CouponAdapter pagerListener) {
        this.pagerListener = pagerListener;
    }
    @Override
    public final void onCouponClicked(CouponInfo coupon) {
        // Only the null check guards the cast below: a pager listener that is not a
        // CouponPagerListener throws ClassCastException.
        if(pagerListener.couponViewPager.listener != null){
            CouponViewPager.PagerListener parentListener = pagerListener.couponViewPager.listener;
            FooterView.FooterListener footerListener =
                    ((CouponPagerListener) parentListener).footer.listener;
            if (footerListener != null) {
                AbstractMapActivity activity = ((AbstractMapActivity.MapActionCallback)footerListener).activity;
                // isBook only chooses which screen opens; the analytics below run after either
                // branch.
                if (coupon.isBook()) {
                    activity.startActivity(new Intent(activity, FacilityDetailActivity.class)
                            .putExtra("EXTRA_COUPONDATA", coupon));
                } else {
                    activity.showCouponDetail(coupon);
                }
                // Only NEAR, AREA and COUPONBOOKS log an event, each with its own category and
                // action and the coupon key. A null or any other search type logs nothing.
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
    }
    @Override
    public final void onCouponSaved(CouponInfo coupon) {

    }
}
