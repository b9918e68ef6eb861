/*
 * When the coupon pager comes to rest after a swipe, this moves the map's selected marker to the
 * coupon now shown and stops the map's automatic movement. It reaches the activity through a chain
 * of casts: pager listener, then CouponPagerListener's footer listener, then MapActionCallback's
 * activity. Nothing happens while either listener in that chain is null.
 */
package jp.co.bralavel.app.pinnar.map.view;

import androidx.viewpager2.widget.ViewPager2;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.view.footer.CouponPagerListener;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import app.api.model.CouponInfo;

public final class CouponPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final CouponViewPager pager;

    public CouponPageChangeListener(CouponViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final void onPageScrollStateChanged(int value) {
        // 0 is ViewPager2.SCROLL_STATE_IDLE, reached once a drag or settle animation has ended.
        // Pages passed over during a fling therefore never move the marker.
        if (value == 0) {
            if (pager.listener != null) {
                CouponInfo coupon = pager.getCurrentData();
                CouponViewPager.PagerListener parentListener = pager.listener;
                FooterView.FooterListener footerListener =
                        ((CouponPagerListener) parentListener).footer.listener;
                if (footerListener != null) {
                    PlaceData data = PlaceData.valueOf(coupon);
                    BaseMapActivity activity = ((AbstractMapActivity.MapActionCallback) footerListener).activity;
                    activity.updateSelectedMarker(data, true);
                    activity.cancelAutoMove();
                }
            }
        }

    }
}
