/*
 * Starts the request for one further page of promotions once the activity's facility lookup calls
 * back. The facility id comes from the activity, PinnarApiHelper asks for PAGE_SIZE promotions
 * from position onward, and the answer goes to a new IndoorCouponFetchCallback carrying the same
 * fragment and position, so the page can be placed at the index it was asked for.
 */
package app.indoor.intro;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * Fetches a further page of the indoor coupon grid once the activity hands back its facility
 * result; position is the item index at which the page starts. kind 0 is the promotion (coupon
 * and event) grid of IndoorCouponListFragment, whose page goes to IndoorCouponFetchCallback.
 */
public final class ActivityCallback implements IndoorIntroMainActivity.Callback {

    /** Promotions per page of the coupon grid. */
    public static final int PAGE_SIZE = 20;

    public final IndoorCouponListFragment fragment;
    public final IndoorIntroMainActivity activity;
    public final int position;
    public final int kind;

    public ActivityCallback(IndoorCouponListFragment fragment, IndoorIntroMainActivity activity, int position, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onResult(Object facilityDetail) {
        // The facility id from the intent wins over the one found through the map's facilities,
        // as in PromoListRefreshListener.
        String facilityId = activity.facilityId != null ? activity.facilityId : activity.getFacilityId();
        // The offset is the item index itself: a callback built with position 40 asks for the 20
        // items starting at index 40.
        PinnarApiHelper.fetchIndoorNaviPromotions("PROMO_LIST_PAGE", facilityId, position, PAGE_SIZE,
                new IndoorCouponFetchCallback(fragment, position));
    }
}
