/*
 * Click listener shared by several map and movie views. The kind picks the handler and the type
 * the target is cast to, and a wrong target type throws ClassCastException. It handles the video
 * popup's not-now button, coupon taps and the business-hours expand and collapse. It also handles
 * header close and spot buttons, which notify an outer header listener, movie genre taps through
 * ItemSelectListener, and, as the default, event list rows forwarded to their adapter's listener.
 */
package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import app.ui.adapter.IndoorEventAdapter;
import jp.co.bralavel.app.pinnar.map.view.CouponView;
import jp.co.bralavel.app.pinnar.map.view.PlaceBusinessHoursView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SmallListenerAdapter2;
import jp.co.bralavel.app.pinnar.map.view.header.NaviHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SpotListenerAdapter;
import jp.co.bralavel.app.pinnar.map.view.header.SpotHeaderView;
import app.movie.ui.MovieListFragment;

public final class MapViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MapViewClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                VideoPopupFragment.VideoPopupDialog dialog = (VideoPopupFragment.VideoPopupDialog) this.target;
                // The owner fragment's listener gets onNotNow before dismiss is called.
                VideoPopupFragment.VideoPopupListener listener = dialog.getOwnerListener();
                if (listener != null) {
                    listener.onNotNow();
                }
                dialog.dismiss();
                return;
            }
            case 1: {
                CouponView couponView = (CouponView) this.target;
                CouponView.CouponListener listener = couponView.listener;
                if (listener != null) {
                    // The view passes its own data with the click, so the listener needs no
                    // lookup.
                    listener.onCouponClicked(couponView.data);
                }
                return;
            }
            case 2: {
                PlaceBusinessHoursView hoursView = (PlaceBusinessHoursView) this.target;
                // ignore clicks while an animation is running
                if (!hoursView.expandAnimator.isStarted() && !hoursView.collapseAnimator.isStarted()) {
                    // A selected toggle view leads to collapse and an unselected one to expand.
                    // The opposite animator is cancelled after the start.
                    if (hoursView.toggleView.isSelected()) {
                        hoursView.collapseAnimator.start();
                        hoursView.expandAnimator.cancel();
                    } else {
                        hoursView.expandAnimator.start();
                        hoursView.collapseAnimator.cancel();
                    }
                }
                return;
            }
            case 3: {
                NaviHeaderView.NaviListener listener = ((NaviHeaderView) this.target).listener;
                if (listener != null) {
                    // The listener must be a SmallListenerAdapter2 for the cast to hold.
                    IndoorHeaderView.Listener headerListener = ((SmallListenerAdapter2) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onCloseClicked();
                    }
                }
                return;
            }
            case 4: {
                SpotHeaderView.SpotListener listener = ((SpotHeaderView) this.target).listener;
                if (listener != null) {
                    // The listener must be a SpotListenerAdapter for the cast to hold; its owner's
                    // header listener receives the spot click.
                    OutdoorHeaderView.Listener headerListener = ((SpotListenerAdapter) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onSpotClicked();
                    }
                }
                return;
            }
            case 5: {
                // A genre tap of the movie list: the list's genre listener fetches the genre's
                // videos and opens them.
                new ItemSelectListener((MovieListFragment) this.target, 5).onClick(view);
                return;
            }
            default: {
                View.OnClickListener clickListener = ((IndoorEventAdapter) this.target).clickListener;
                if (clickListener != null) {
                    // Event rows forward the clicked view to the adapter's listener when one is
                    // set.
                    clickListener.onClick(view);
                }
                return;
            }
        }
    }
}
