/*
 * Handles PlaceView callbacks for the footer but reacts only to the more button, which requests
 * the place detail through the footer's listener. Favourite, share, detail and video-spot clicks
 * have empty bodies and are ignored. Nothing happens when footer.listener is null.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity.MapActionCallback;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;

public final class PlaceViewSelectListener implements PlaceView.PlaceViewListener {
    public final FooterView footer;

    public PlaceViewSelectListener(FooterView footer) {
        this.footer = footer;
    }

    @Override
    public final void onFavoriteClicked(PlaceData data) {

    }

    @Override
    public final void onShareClicked(PlaceData data) {

    }

    @Override
    public final void onDetailClicked(PlaceData data) {

    }

    @Override
    public final void onVideoSpotClicked(PlaceData data) {

    }

    /**
     * The listener must implement MapActionCallback, or this cast throws.
     */
    @Override
    public final void onMoreClicked(PlaceData data) {
        FooterView.FooterListener listener = this.footer.listener;
        if (listener != null) {
            ((MapActionCallback) listener).onPlaceDetailRequested(data);
        }
    }
}
