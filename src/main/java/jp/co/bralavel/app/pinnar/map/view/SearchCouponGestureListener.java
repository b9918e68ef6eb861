/*
 * Interprets single taps on the search-coupon view by hit-testing the raw screen position against
 * two buttons. A tap on the my-coupon button calls openMyPage, but only while the header is in
 * outdoor mode. A tap on the near button shows progress, requests the NEAR coupon list at the
 * activity's search location and logs that location; NearbyCouponCallback receives the result.
 * Both buttons reach the activity through the view's listener cast to SearchCouponLayoutListener,
 * then that layout's listener cast to AbstractMapActivity.SearchCouponCallback.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.gms.maps.model.LatLng;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.NearbyCouponCallback;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import app.util.AppUtils;

public final class SearchCouponGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SearchCouponView view;


    public SearchCouponGestureListener(SearchCouponView view) {
        super();
        this.view = view;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event){
        // Raw coordinates are screen-absolute, which matches the rects from getViewScreenRect.
        // View-relative getX/getY would not line up with them.
        var x = (int)event.getRawX();
        var y = (int)event.getRawY();
        // The my-coupon rect is tested first, so a point inside both rects counts as a my-coupon
        // tap.
        if (AppUtils.getViewScreenRect(view.myCouponButton).contains(x, y)) {
            if (view.listener != null) {
                var bottomSheetListener = ((SearchCouponLayoutListener) view.listener).layout.listener;
                if (bottomSheetListener != null) {
                    AbstractMapActivity activity =
                            ((AbstractMapActivity.SearchCouponCallback) bottomSheetListener).activity;
                    MapHeaderView headerView = activity.mapHeaderView;
                    // My-coupon is only forwarded in outdoor mode; in other modes the tap is
                    // consumed with no effect. The saved coupons are on the member's my page.
                    if (headerView.mode == MapMode.OUTDOOR) {
                        activity.openMyPage();
                    }
                }
            }
            // A hit on a button consumes the tap even when a listener is null or the mode is not
            // outdoor.
            return true;
        }

        if (AppUtils.getViewScreenRect(view.nearButton).contains(x, y)) {
            if (view.listener != null) {
                var bottomSheetListener = ((SearchCouponLayoutListener) view.listener).layout.listener;
                if (bottomSheetListener != null) {
                    AbstractMapActivity activity =
                            ((AbstractMapActivity.SearchCouponCallback) bottomSheetListener).activity;
                    LatLng location = activity.getSearchLocation();
                    PinnarApiHelper.CouponSearchType type = PinnarApiHelper.CouponSearchType.NEAR;
                    activity.showProgress();
                    PinnarApiHelper.fetchCouponList(activity.toString(), type, location, 5000, location, "",
                            new NearbyCouponCallback(activity, type, false, ""));
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON,
                            FirebaseAnalyticsHelper.FaAction.COUPON_NEAR, location.latitude + "," + location.longitude, null);
                }
            }
            return true;
        }

        // A tap outside both buttons is reported as not handled.
        return false;
    }
}
