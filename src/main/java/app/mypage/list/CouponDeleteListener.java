/*
 * Waits for MyPageActivity to deliver a result, then sends the delete-event request for the
 * captured coupon. It passes the same image view, activity and fragment on to CouponDeleteCallback
 * so the reply can update them.
 */
package app.mypage.list;

import android.widget.ImageView;

import app.api.model.Event;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class CouponDeleteListener implements MyPageActivity.ResultCallback {
    public final CouponListFragment fragment;
    public final Event coupon;
    public final MyPageActivity activity;
    public final ImageView imageView;

    public CouponDeleteListener(ImageView aAccessed, Event aCoupon, MyPageActivity aActivity, CouponListFragment aTemp) {
        fragment = aTemp;
        coupon = aCoupon;
        activity = aActivity;
        imageView = aAccessed;
    }

    @Override
    public final void onResult(Object obj) {
        CouponListFragment couponListFragment = fragment;
        Event event = coupon;
        // The event id is sent as its decimal string, and the result object given to onResult is
        // ignored.
        PinnarApiHelper.deleteUserEvent(String.valueOf(event.eventId), new CouponDeleteCallback(imageView, event, activity, couponListFragment));
    }
}
