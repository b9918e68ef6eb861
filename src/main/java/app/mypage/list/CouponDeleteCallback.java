/*
 * Handles the server's reply to deleting one of the user's events. On either outcome it hides the
 * activity's loading indicator. On success it also updates the tapped icon, reloads the fragment's
 * data through MyPageActivity and logs an analytics event.
 */
package app.mypage.list;

import android.widget.ImageView;

import app.api.model.BaseResponse;
import app.api.model.Event;
import app.movie.ui.MyPageEventListener;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

import logging.Logger2;

public final class CouponDeleteCallback implements PinnarApiHelper.ApiCallback {
    public final CouponListFragment fragment;
    public final MyPageActivity activity;
    public final ImageView imageView;
    public final Event coupon;

    public CouponDeleteCallback(ImageView aAccessed, Event aCoupon, MyPageActivity aActivity, CouponListFragment aDeletedCoupon) {
        fragment = aDeletedCoupon;
        activity = aActivity;
        imageView = aAccessed;
        coupon = aCoupon;
    }

    @Override
    public final void onError(BaseResponse obj) {
        // The loading indicator is hidden on both paths, so a failed delete does not leave it
        // showing.
        activity.hideLoading();
        Logger2.log((obj).message);
    }

    @Override
    public final void onSuccess(Object obj) {
        activity.hideLoading();
        // The icon is changed only after the server confirms the delete.
        imageView.setImageResource(R.drawable.focus_star_on);
        CouponListFragment j0 = fragment;
        final int id = j0.couponId;
        MyPageActivity mypage = (MyPageActivity) j0.getActivity();
        // The reload is skipped when the fragment is detached (getActivity() returns null) or no
        // member profile is loaded. The fragment's current couponId is passed on to
        // MyPageEventListener.
        if (mypage != null && mypage.getMemberProfile() != null) {
            mypage.fetchUser(new MyPageEventListener(id, j0));
        }
        // The deleted event's id is reported as a string label under the indoor-home category.
        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME, FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_MYCOUPON_EVENT_DELETE, String.valueOf(coupon.eventId), null);
    }
}
