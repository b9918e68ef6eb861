/*
 * Reacts to the coupon-saved message dialog. Only dismissal does anything: it marks the shown
 * coupon as the user's own, disables the coupon-book button and fires the show-coupon view's click
 * handler. Every other dialog event is ignored.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

public final class CouponDialogCallback implements MessageDialogFragment.DialogCallback {

    public final CouponBookCallback owner;

    public CouponDialogCallback(CouponBookCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositive() {
    }

    @Override
    public final void onNegative() {

    }

    @Override
    public final void onDismissed() {
        // Reached through the owning CouponBookCallback, which holds the screen that showed the
        // dialog.
        final FacilityDetailActivity activity = owner.activity;
        activity.couponData.isMyCoupon = true;
        activity.couponBookButton.setEnabled(false);
        activity.showCoupon.callOnClick();
    }

    @Override
    public final void onCancelled(int reason) {

    }

    @Override
    public final void onItemSelected(int which) {

    }
}
