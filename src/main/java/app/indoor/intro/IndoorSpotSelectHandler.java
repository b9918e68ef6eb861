/*
 * Handles taps on spots in the list that IndoorSpotListCallback fills. Each tap logs
 * INDOOR_HOME_STORE_DETAILS with the spot id, then opens IndoorSpotDetailActivity with the
 * activity and the fragment's shouldShowAlert, both reached through the callback. Order changes do
 * nothing.
 */
package app.indoor.intro;

import app.api.model.CouponDetail;
import app.api.model.Genre2;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.IndoorSpotDetailActivity;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView;

public final class IndoorSpotSelectHandler implements IndoorSpotListView.Listener {

    public final IndoorSpotListCallback callback;

    public IndoorSpotSelectHandler(IndoorSpotListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSpotClick(CouponDetail spot) {
        IndoorSpotListCallback cb = callback;

        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_STORE_DETAILS,
                spot.id,
                null
        );

        // The flag is read at tap time, not at construction, so its current value is what gets
        // passed on.
        boolean shouldShowAlert = cb.fragment.shouldShowAlert;

        IndoorSpotDetailActivity.launchFromBase(
                cb.activity, spot, shouldShowAlert);
    }

    @Override
    public final void onOrderChanged(Genre2 genre, PinnarApiHelper.IndoorNaviSpotOrder order) {
        // no-op
    }
}
