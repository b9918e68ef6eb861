/*
 * Hides a view once AnimUtil reports that its fade-out has finished. One class serves several
 * views, and kind picks both the cast and the cleanup, so a caller must pass a target whose class
 * matches its kind.
 */
package callbacks;

import android.view.View;

import java.util.Collections;

import app.util.AnimUtil;
import jp.co.bralavel.app.pinnar.map.view.CouponListView;
import jp.co.bralavel.app.pinnar.map.view.CouponViewPager;
import jp.co.bralavel.app.pinnar.map.view.PlaceViewPager;

/**
 * Ends a map view's fade-out. kind says what faded and what to hide:
 * 6: a CouponListView, 7: a CouponViewPager, 9: a PlaceViewPager, each removed from the layout
 * and emptied;
 * any other kind: the target header view itself, which is removed from the layout
 * (0 IndoorSmallHeaderView, 1 the same after only its expand button faded, 3 NaviHeaderView,
 * 4 IndoorNormalHeaderView, 5 SmallHeaderView, 8 OutdoorHeaderView2).
 */
public final class OnAnimatorEndCallback implements AnimUtil.OnAnimationDone {
    public final Object target;
    public final int kind;

    public OnAnimatorEndCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDone() {
        // Kinds 6, 7 and 9 cast to their own view classes, so a mismatched target fails with
        // ClassCastException. Every other kind, including one not listed above, only needs a View.
        switch (kind) {
            case 6:
                CouponListView couponListView = (CouponListView) target;
                couponListView.setVisibility(View.GONE);
                // The list is hidden first and then cleared. The two pagers below do it the other
                // way round and are emptied before they are hidden.
                couponListView.clearCoupons();
                return;
            case 7:
                CouponViewPager couponViewPager = (CouponViewPager) target;
                couponViewPager.setData(Collections.emptyList());
                couponViewPager.setVisibility(View.GONE);
                return;
            case 9:
                PlaceViewPager placeViewPager = (PlaceViewPager) target;
                placeViewPager.setData(Collections.emptyList());
                placeViewPager.setVisibility(View.GONE);
                return;
            default:
                ((View) target).setVisibility(View.GONE);
                return;
        }
    }
}
