/*
 * Forwards actions from the spot-detail PlaceViewPager to the footer's listener, cast to
 * MapActionCallback, or to its activity. Every handler is skipped when footer.listener is null at
 * call time. Route and detail clicks become requests on the callback. Share also logs an analytics
 * event. A page change updates the map's selected marker.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity.MapActionCallback;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.view.PlaceViewPager;

public final class PlaceViewPagerListener implements PlaceViewPager.PlaceViewPagerListener {
    public final FooterView footer;

    public PlaceViewPagerListener(FooterView footer) {
        this.footer = footer;
    }

    /**
     * Asks the callback to start a route to the tapped place.
     */
    @Override
    public final void onRouteClicked(PlaceData data) {
        FooterView.FooterListener listener = this.footer.listener;
        if (listener != null) {
            ((MapActionCallback) listener).onPlaceRouteRequested(data);
        }
    }

    @Override
    public final void onShareClicked(PlaceData data) {
        FooterView.FooterListener listener = this.footer.listener;
        if (listener != null) {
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
     * Moves the map's selected marker to the page now shown, passing true, then cancels the
     * activity's automatic movement so the map stays on the user's choice.
     */
    @Override
    public final void onPageSelected(PlaceData data) {
        FooterView.FooterListener listener = this.footer.listener;
        if (listener != null) {
            BaseMapActivity activity = ((MapActionCallback) listener).getActivity();
            activity.updateSelectedMarker(data, true);
            activity.cancelAutoMove();
        }
    }
}
