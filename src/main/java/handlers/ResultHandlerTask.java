/*
 * Runs on the UI thread to copy a finished request's data into a My Page list and refresh its
 * views, casting target and result according to kind.
 */
package handlers;

import android.view.View;

import app.api.model.MyCouponList;
import app.api.model.VideoSet;
import app.mypage.list.LikedCallback;
import app.mypage.list.LocationFragment;
import app.mypage.list.PostApiCallback;

/**
 * Applies an API result on the UI thread (posted to the list's view); kind selects what target
 * and result are:
 * 5: PostApiCallback got the saved coupons of My Page's coupon tab;
 * 6: LikedCallback got the refreshed liked videos of My Page's video tab.
 */
public final class ResultHandlerTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object result;

    public ResultHandlerTask(int kind, Object target, Object result) {
        this.kind = kind;
        this.target = target;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                // For kind 5, target must be a PostApiCallback and result a MyCouponList, or the
                // casts throw ClassCastException.
                LocationFragment fragment = ((PostApiCallback) target).owner;
                MyCouponList list = (MyCouponList) result;
                // The fragment's items and the adapter's couponList end up as the same list
                // object, so a change made through one is seen through the other.
                fragment.items = list.coupons;
                fragment.adapter.couponList = list.coupons;
                fragment.adapter.notifyDataSetChanged();
                fragment.recyclerView.setAdapter(fragment.adapter);
                // The empty-state title and image show only when no coupons came back. For
                // example, 0 coupons makes both VISIBLE, while 3 coupons makes them GONE.
                int empty = list.coupons.isEmpty() ? View.VISIBLE : View.GONE;
                fragment.titleView.setVisibility(empty);
                fragment.imageView.setVisibility(empty);
                return;
            }
            case 6:
                ((LikedCallback) target).host.showLiked(((VideoSet) result).videos);
                return;
            // Any other kind fails loudly with an exception instead of dropping the result.
            default:
                throw new IllegalArgumentException("Unknown result kind " + kind);
        }
    }
}
