/*
 * Handles taps on a coupon row's action button by looking up that row's PromotionInfo in the
 * owning IndoorCouponListFragment and starting a request through the host activity. The tap is
 * dropped when the holder has no adapter position, when the fragment has no activity, or when less
 * than 1000 ms have passed since fragment.lastUpdateTime. Otherwise that time is reset, and the
 * list's scroll state and item count are saved into the fragment. The item's promotionType and its
 * my-coupon or my-event flag then choose which callback goes to fetchFacilityDetail. Each request
 * path shows loading first and hides it again, with no request, when loginForMyCoupon returns
 * true.
 */
package app.coupon.list;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.PromotionInfo;

import app.callback.CouponRegisterCallback;

import host.IndoorIntroHost;

import app.indoor.intro.CouponDeleteCallback;
import app.indoor.intro.EventRegisterListener;
import app.indoor.intro.ImageLoadCallback;
import app.indoor.intro.IndoorCouponListFragment;

import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class CouponClickListener implements View.OnClickListener {
    /**
     * On each click this is cast to IndoorIntroHost, and its owner field must hold the
     * IndoorCouponListFragment, or the casts in onClick throw ClassCastException.
     */
    public final IndoorCouponAdapter.ItemActionListener listener;
    /**
     * The position is read from this holder at click time, not at bind time, so it reflects moves
     * made since the row was bound.
     */
    public final IndoorCouponAdapter.CouponViewHolder holder;

    public CouponClickListener(IndoorCouponAdapter.CouponViewHolder couponViewHolder, IndoorCouponAdapter.ItemActionListener itemActionListener) {
        this.holder = couponViewHolder;
        this.listener = itemActionListener;
    }

    @Override
    public final void onClick(View view) {
        // NO_POSITION occurs when the item was removed or the adapter has pending updates, and
        // fragment.coupons cannot be indexed then.
        int pos = this.holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        IndoorCouponListFragment fragment = (IndoorCouponListFragment) ((IndoorIntroHost) this.listener).owner;
        // The same view is passed on to whichever callback is built below.
        ImageView imageView = (ImageView) view;
        // Ignore clicks while the activity is busy or within one second of the previous click
        if (fragment.getIndoorActivity() != null && SystemClock.elapsedRealtime() - fragment.lastUpdateTime >= 1000L) {
            // The time is stamped before any request starts, so a second tap is ignored even while
            // the first request is still running. Example: taps at 5000 and 5600 ms elapsed
            // realtime give 600 < 1000, so the second returns here.
            fragment.lastUpdateTime = SystemClock.elapsedRealtime();
            RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
            // With no layout manager, nothing is saved and no request is started.
            if (layoutManager != null) {
                // Remember the list state so it can be restored later
                if (fragment.recyclerView.getAdapter() == fragment.adapter) {
                    fragment.savedState = layoutManager.onSaveInstanceState();
                    fragment.savedItemCount = fragment.adapter.getItemCount();
                }
                // Type 2 uses CouponRegisterCallback when isMyCoupon is false and
                // CouponDeleteCallback when it is true.
                if (fragment.coupons.get(pos).promotionType == 2 && !fragment.coupons.get(pos).isMyCoupon) {
                    PromotionInfo item = fragment.coupons.get(pos);
                    IndoorIntroMainActivity activity = fragment.getIndoorActivity();
                    if (activity != null) {
                        // Progress is shown before the user check, so the login branch must clear it
                        // as well.
                        activity.showLoading();
                        if (activity.loginForMyCoupon()) {
                            activity.hideLoading();
                        } else {
                            activity.fetchFacilityDetail(new CouponRegisterCallback(fragment, item, activity, imageView));
                        }
                    }
                } else if (fragment.coupons.get(pos).promotionType == 2 && fragment.coupons.get(pos).isMyCoupon) {
                    PromotionInfo item = fragment.coupons.get(pos);
                    IndoorIntroMainActivity activity = fragment.getIndoorActivity();
                    if (activity != null) {
                        activity.showLoading();
                        if (activity.loginForMyCoupon()) {
                            activity.hideLoading();
                        } else {
                            activity.fetchFacilityDetail(new CouponDeleteCallback(imageView, item, activity, fragment));
                        }
                    }
                }
                // This is a separate if, not an else-if, but promotionType cannot be both 1 and 2,
                // so at most one of the four branches runs per click, and other types start
                // nothing. isMyEvent picks EventRegisterListener when false and ImageLoadCallback
                // when true.
                if (fragment.coupons.get(pos).promotionType == 1 && !fragment.coupons.get(pos).isMyEvent) {
                    PromotionInfo item = fragment.coupons.get(pos);
                    IndoorIntroMainActivity activity = fragment.getIndoorActivity();
                    if (activity != null) {
                        activity.showLoading();
                        if (activity.loginForMyCoupon()) {
                            activity.hideLoading();
                        } else {
                            activity.fetchFacilityDetail(new EventRegisterListener(imageView, item, activity, fragment));
                        }
                    }
                } else if (fragment.coupons.get(pos).promotionType == 1 && fragment.coupons.get(pos).isMyEvent) {
                    PromotionInfo item = fragment.coupons.get(pos);
                    IndoorIntroMainActivity activity = fragment.getIndoorActivity();
                    if (activity != null) {
                        activity.showLoading();
                        if (activity.loginForMyCoupon()) {
                            activity.hideLoading();
                        } else {
                            activity.fetchFacilityDetail(new ImageLoadCallback(imageView, item, activity, fragment));
                        }
                    }
                }
            }
        }
    }
}
