/*
 * Listener for one place row in the indoor spot list that reacts only to the "more" action;
 * favorite, share, detail and video spot clicks are ignored. It reports the CouponDetail it was
 * built with, not the PlaceData passed to the callback.
 */
package jp.co.bralavel.app.pinnar.map.view;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import app.api.model.CouponDetail;

public final class PlaceSelectListener implements PlaceView.PlaceViewListener {
    public final IndoorSpotListView.SpotAdapter listRef;
    /**
     * Captured per row at construction, so each row's listener reports its own spot.
     */
    public final CouponDetail place;

    public PlaceSelectListener(IndoorSpotListView.SpotAdapter spotAdapter, CouponDetail couponDetail) {
        this.listRef = spotAdapter;
        this.place = couponDetail;
    }

    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceView.PlaceViewListener
    public final void onFavoriteClicked(PlaceData placeData) {
    }

    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceView.PlaceViewListener
    public final void onShareClicked(PlaceData placeData) {
    }

    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceView.PlaceViewListener
    public final void onDetailClicked(PlaceData placeData) {
    }

    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceView.PlaceViewListener
    public final void onVideoSpotClicked(PlaceData placeData) {
    }

    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceView.PlaceViewListener
    public final void onMoreClicked(PlaceData placeData) {
        // Read at click time, so a listener set on the list view after this row was built still
        // receives the click; a null listener drops it.
        IndoorSpotListView.Listener listener = this.listRef.listView.listener;
        if (listener != null) {
            listener.onSpotClick(this.place);
        }
    }
}
