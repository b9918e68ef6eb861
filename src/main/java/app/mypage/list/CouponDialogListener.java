/*
 * Reacts to a CouponDialog opened from the coupon list. Only the button click does anything: it
 * opens the indoor spot detail screen for the stored coupon detail and event. The shown, dismissed
 * and item-selected events are left empty.
 */
package app.mypage.list;

import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.Event;

import jp.co.bralavel.app.pinnar.map.CouponDialog;
import jp.co.bralavel.app.pinnar.map.IndoorSpotDetailActivity;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class CouponDialogListener implements CouponDialog.CouponDialogListener {
    public final Event coupon;
    public final CouponDetail spot;
    public final CouponListFragment fragment;

    public CouponDialogListener(CouponListFragment aFragment, CouponDetail aSelectedEvent, Event aCoupon) {
        fragment = aFragment;
        spot = aSelectedEvent;
        coupon = aCoupon;
    }

    @Override
    public final void onDialogShown(CouponDialog.CouponDialogView aItem) {
    }

    @Override
    public final void onButtonClicked() {
        CouponListFragment couponListFragment = fragment;
        // The fragment's host, cast to MyPageActivity, is the launching activity, so the fragment
        // must be attached to that activity type. The two flags are passed as false and true.
        IndoorSpotDetailActivity.launchWithEvent((MyPageActivity) couponListFragment.getActivity(), spot, coupon, false, true);
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onItemSelected(BaseResponse item) {
    }
}
