/*
 * Binds one spot of the indoor spot list to the list view's listener. The adapter and the spot are
 * captured at construction, and a row tap passes that spot to whatever listener listRef.listView
 * holds at that moment.
 */
package jp.co.bralavel.app.pinnar.map.view;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import app.api.model.CouponDetail;

/**
 * Shop row listener for the indoor spot list; a tap reports the row's spot as a spot click.
 */
public final class ShopSelectListener implements ShopItemView.ShopItemListener {
    public final IndoorSpotListView.SpotAdapter listRef;
    public final CouponDetail spot;

    public ShopSelectListener(IndoorSpotListView.SpotAdapter spotAdapter, CouponDetail couponDetail) {
        this.listRef = spotAdapter;
        this.spot = couponDetail;
    }

    /**
     * Reports the CouponDetail captured at construction, not the PlaceData argument.
     */
    @Override
    public final void onShopItemClicked(PlaceData placeData) {
        // The listener is looked up on each tap, so one set or cleared after the row was bound
        // still applies; with none, the tap is dropped.
        IndoorSpotListView.Listener listener = this.listRef.listView.listener;
        if (listener != null) {
            listener.onSpotClick(this.spot);
        }
    }
}
