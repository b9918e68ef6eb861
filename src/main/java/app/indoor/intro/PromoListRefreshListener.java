/*
 * Runs after the activity's facility lookup. It requests that facility's promotions with the
 * stored limit and passes the result to IndoorShopLoadCallback for the coupon list fragment. The
 * facility id comes from the activity's facilityId field when that is set, and from
 * getFacilityId() otherwise.
 */
package app.indoor.intro;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class PromoListRefreshListener implements IndoorIntroMainActivity.Callback {
    public final int limit;
    public final IndoorIntroMainActivity activity;
    public final IndoorCouponListFragment fragment;

    public PromoListRefreshListener(int limit, IndoorIntroMainActivity activity, IndoorCouponListFragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
        this.limit = limit;
    }

    @Override
    public void onResult(Object sel) {
        String eventTag = "PROMO_LIST_UPDATE";
        String userFacilityId = activity.getFacilityId();
        String spotFacilityId = activity.facilityId;

        String facilityId = userFacilityId;
        // The field takes priority: with the field "12" and the getter "34", the request uses
        // "12".
        if (spotFacilityId != null) {
            facilityId = spotFacilityId;
        }

        // With neither id available, no request is made and nothing else happens, including no
        // change to the loading state.
        if (facilityId == null) return;

        IndoorShopLoadCallback callback = new IndoorShopLoadCallback(
                fragment,
                activity
        );
        // The 0 argument is fixed, while the limit depends on the caller: PAGE_SIZE on the first
        // load and selectedIndex after a removal.
        PinnarApiHelper.fetchIndoorNaviPromotions(
                eventTag, String.valueOf(facilityId), 0, limit, callback
        );
    }
}
