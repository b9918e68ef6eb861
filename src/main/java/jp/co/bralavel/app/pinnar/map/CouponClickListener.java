/*
 * Routes a coupon-row click to its real handler. The constructor stores a kind code and a target,
 * and onClick switches on the kind, casts the target and forwards the click. Only kinds 1 and 6
 * act; any other kind returns without doing anything.
 */
package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import app.ui.adapter.IndoorEventAdapter;
import jp.co.bralavel.app.pinnar.map.view.CouponView;

/**
 * Click listener shared by coupon rows; kind picks the branch and target must match that branch's
 * cast.
 */
public final class CouponClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * Nothing is checked here, so a target of the wrong class for its kind fails with
     * ClassCastException only when the view is clicked.
     */
    public CouponClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                // My-coupon toggle of a coupon card: the listener saves or removes the coupon.
                CouponView couponView = (CouponView) target;
                CouponView.CouponListener listener = couponView.listener;
                // With no listener the click is ignored. The coupon data is read at click time, so
                // the card's current data is the one sent.
                if (listener != null) {
                    listener.onCouponSaved(couponView.data);
                }
                return;
            }
            case 6: {
                // Event row of the indoor event list: handed to the adapter's click listener.
                IndoorEventAdapter adapter = (IndoorEventAdapter) target;
                // The adapter's listener is looked up on every click, so one set after the row was
                // bound still receives it.
                if (adapter.clickListener != null) {
                    adapter.clickListener.onClick(view);
                }
                return;
            }
            default:
        }
    }
}
