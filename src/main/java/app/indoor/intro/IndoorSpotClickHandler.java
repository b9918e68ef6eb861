/*
 * Reacts to taps in an IndoorSpotListView. Each tap logs an INDOOR_HOME_STORE_DETAILS event with
 * the spot id and then opens IndoorSpotDetailActivity. The fragment's shouldShowAlert is read at
 * tap time, so the detail screen gets the value the fragment holds then, which is false when it
 * was created in indoor mode.
 */
package app.indoor.intro;

import app.api.model.CouponDetail;
import app.api.model.Genre2;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.IndoorSpotDetailActivity;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView;

public final class IndoorSpotClickHandler implements IndoorSpotListView.Listener {

    public final IndoorIntroShopFragment fragment;
    public final IndoorIntroMainActivity activity;

    public IndoorSpotClickHandler(IndoorIntroShopFragment fragment, IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onSpotClick(CouponDetail spot) {

        // The analytics event is logged before the detail screen is launched.
        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_STORE_DETAILS,
                spot.id,
                null
        );

        IndoorSpotDetailActivity.launchFromBase(
                activity, spot, fragment.shouldShowAlert);
    }

    @Override
    public final void onOrderChanged(Genre2 genre, PinnarApiHelper.IndoorNaviSpotOrder order) {
        // no-op
    }
}
