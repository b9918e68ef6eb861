package jp.co.bralavel.app.pinnar.map.view;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import app.api.model.CouponDetail;

/**
 * Place card listener for the indoor spot list; only the fifth action does anything.
 */
public final class PlaceSelectListener implements PlaceView.PlaceViewListener {
    public final IndoorSpotListView.SpotAdapter listRef;
    public final CouponDetail place;

    public PlaceSelectListener(IndoorSpotListView.SpotAdapter spotAdapter, CouponDetail couponDetail) {
        this.listRef = spotAdapter;
        this.place = couponDetail;
    }

    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceView.PlaceViewListener
    public final void onPlaceAction1(PlaceData placeData) {
    }

    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceView.PlaceViewListener
    public final void onPlaceAction2(PlaceData placeData) {
    }

    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceView.PlaceViewListener
    public final void onPlaceAction3(PlaceData placeData) {
    }

    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceView.PlaceViewListener
    public final void onPlaceAction4(PlaceData placeData) {
    }

    /**
     * Reports the CouponDetail captured at construction, not the PlaceData argument.
     */
    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceView.PlaceViewListener
    public final void onPlaceAction5(PlaceData placeData) {
        IndoorSpotListView.Listener listener = this.listRef.this$0.listener;
        // No-op when the list view has no listener.
        if (listener != null) {
            listener.onSpotClick(this.place);
        }
    }
}
