/*
 * Adapts place pager callbacks for an IndoorFooterView: share and route taps are ignored, a detail
 * tap reaches the owner's listener as a spot selection and a page change as a place selection.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.view.PlaceViewPager;

public final class IndoorPagerListener implements PlaceViewPager.PlaceViewPagerListener {

    public final IndoorFooterView owner;

    public IndoorPagerListener(IndoorFooterView owner) {
        this.owner = owner;
    }


    @Override
    public void onShareClicked(PlaceData placeData) { /* nop */ }

    @Override
    public void onRouteClicked(PlaceData placeData) { /* nop */ }

    @Override
    public void onDetailClicked(PlaceData placeData) {
        IndoorFooterView owner = this.owner;
        // The owner's listener is read at call time and may be unset, in which case the event is
        // dropped.
        if (owner.listener != null) {
            owner.listener.onSpotSelected(placeData);
        }
    }

    @Override
    public void onPageSelected(PlaceData placeData) {
        IndoorFooterView owner = this.owner;
        if (owner.listener != null) {
            owner.listener.onPlaceSelected(placeData);
        }
    }
}
