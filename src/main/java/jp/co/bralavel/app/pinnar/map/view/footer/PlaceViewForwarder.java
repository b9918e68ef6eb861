/*
 * Forwards button actions from a PlaceView in the footer to the footer's listener, cast to
 * MapActionCallback, or to its activity. Each handler reads footer.listener at call time and does
 * nothing when it is null. A non-null listener that does not implement MapActionCallback makes the
 * cast throw. Detail and more clicks both request the place detail, while video-spot clicks
 * request a route.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity.MapActionCallback;
import jp.co.bralavel.app.pinnar.map.FavoriteToggleCallback;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import route.FavoriteHelper;

public final class PlaceViewForwarder implements PlaceView.PlaceViewListener {
    public final FooterView footer;

    public PlaceViewForwarder(FooterView footer) {
        this.footer = footer;
    }

    /**
     * Saves the place as a favourite (after the login gate): a place already saved only says so,
     * another opens the favourite detail screen.
     */
    @Override
    public final void onFavoriteClicked(PlaceData data) {
        FooterView.FooterListener listener = this.footer.listener;
        if (listener != null) {
            AbstractMapActivity activity = ((MapActionCallback) listener).getActivity();
            // When loginForMyPage returns true the favourite check is skipped. The analytics event
            // below is still logged either way, and loading is shown before the asynchronous check
            // starts.
            if (!activity.loginForMyPage()) {
                activity.showLoading();
                FavoriteHelper.checkCouponExists(activity.toString(), data.place_id,
                        new FavoriteToggleCallback(activity, data));
            }
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MAP,
                    FirebaseAnalyticsHelper.FaAction.MAP_FAVORITE, data.getFaParam(), null);
        }
    }

    @Override
    public final void onShareClicked(PlaceData data) {
        FooterView.FooterListener listener = this.footer.listener;
        if (listener != null) {
            // Sharing goes through the activity; the analytics event is logged only after
            // shareMapPlace returns.
            MapUtils.shareMapPlace(((MapActionCallback) listener).getActivity(), data);
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MAP,
                    FirebaseAnalyticsHelper.FaAction.MAP_SHARE, data.getFaParam(), null);
        }
    }

    @Override
    public final void onDetailClicked(PlaceData data) {
        FooterView.FooterListener listener = this.footer.listener;
        if (listener != null) {
            ((MapActionCallback) listener).onPlaceDetailRequested(data);
        }
    }

    /**
     * The video-spot action is sent on as a route request for the same place.
     */
    @Override
    public final void onVideoSpotClicked(PlaceData data) {
        FooterView.FooterListener listener = this.footer.listener;
        if (listener != null) {
            ((MapActionCallback) listener).onPlaceRouteRequested(data);
        }
    }

    /**
     * Behaves exactly like onDetailClicked.
     */
    @Override
    public final void onMoreClicked(PlaceData data) {
        FooterView.FooterListener listener = this.footer.listener;
        if (listener != null) {
            ((MapActionCallback) listener).onPlaceDetailRequested(data);
        }
    }
}
