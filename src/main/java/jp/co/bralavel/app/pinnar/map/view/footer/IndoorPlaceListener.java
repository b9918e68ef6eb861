/*
 * Adapts single place view callbacks for an IndoorFooterView: only the more action does anything,
 * handing the place to the owner's listener as a spot selection; favorite, share, detail and video
 * taps are ignored.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;

public final class IndoorPlaceListener implements PlaceView.PlaceViewListener {
    public final IndoorFooterView owner;

    public IndoorPlaceListener(IndoorFooterView owner) {
        this.owner = owner;
    }

    @Override
    public void onFavoriteClicked(PlaceData placeData) { /* nop */ }
    @Override
    public void onShareClicked(PlaceData placeData) { /* nop */ }
    @Override
    public void onDetailClicked(PlaceData placeData) { /* nop */ }
    @Override
    public void onVideoSpotClicked(PlaceData placeData) { /* nop */ }
    @Override
    public void onMoreClicked(PlaceData placeData) {
        IndoorFooterView owner = this.owner;
        // With no listener set the tap is dropped.
        if (owner.listener != null) {
            owner.listener.onSpotSelected(placeData);
        }
    }
}
