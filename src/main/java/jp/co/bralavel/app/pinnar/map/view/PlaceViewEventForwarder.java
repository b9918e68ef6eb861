/*
 * Relays taps from a single place card to the pager's outer listener, reached through the adapter
 * it was built with. Share is passed through unchanged, the video-spot tap is reported as a route
 * request and the more tap as a detail request; favorite and detail taps are dropped here. Each
 * relay does nothing when no outer listener is set.
 */
package jp.co.bralavel.app.pinnar.map.view;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;

/**
 * PlaceViewAdapterからのイベントをViewPagerに伝える為の懸け橋クラス。
 */
public final class PlaceViewEventForwarder implements PlaceView.PlaceViewListener {
    public final PlaceViewPager.PlaceViewAdapter owner;

    public PlaceViewEventForwarder(PlaceViewPager.PlaceViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onFavoriteClicked(PlaceData placedata) {
    }

    @Override
    public final void onShareClicked(PlaceData placedata) {
        if (owner.outer.listener != null) {
            owner.outer.listener.onShareClicked(placedata);
        }
    }

    @Override
    public final void onDetailClicked(PlaceData placedata) {
    }

    @Override
    public final void onVideoSpotClicked(PlaceData placedata) {
        if (owner.outer.listener != null) {
            owner.outer.listener.onRouteClicked(placedata);
        }
    }

    @Override
    public final void onMoreClicked(PlaceData placedata) {
        if (owner.outer.listener != null) {
            owner.outer.listener.onDetailClicked(placedata);
        }
    }
}
