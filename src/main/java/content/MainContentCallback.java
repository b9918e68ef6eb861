/*
 * Handles the facility detail for the indoor home page. If the page is still attached, it makes
 * sure the pager has an adapter and resets the favourite flag. For a logged-in user with a detail,
 * it then fetches the user's favourites and sets the flag when this facility is among them. The
 * flag is filled in asynchronously, after onResult has returned.
 */
package content;

import app.api.model.BaseResponse;
import app.api.model.FacilityDetail;
import app.api.model.Place;
import app.api.model.StampResult;
import app.coupon.list.PagerFragmentAdapter;
import app.indoor.intro.IndoorIntroMainFragment;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * Second part of the indoor home's facility result: the page's pager gets its pages (the coupon
 * and event list) and, for a logged-in user, whether the facility is among the user's favourite
 * places is looked up, for the facility information dialog.
 */
public final class MainContentCallback implements IndoorIntroMainActivity.Callback<FacilityDetail> {

    /** How many of the user's favourites are read to find the facility among them. */
    public static final int FAVORITE_PAGE_SIZE = 100;

    public final IndoorIntroMainFragment fragment;
    public final IndoorIntroMainActivity activity;

    public MainContentCallback(IndoorIntroMainFragment fragment, IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResult(final FacilityDetail detail) {
        // The page may have gone while the detail was loading.
        if (fragment.binding == null || !fragment.isAdded()) return;

        // The pager is taken from the current binding on each result, but the adapter is set only
        // the first time. A repeated result therefore keeps the existing pages.
        fragment.pager = fragment.binding.viewPager;
        if (fragment.pager.getAdapter() == null) {
            fragment.pager.setAdapter(new PagerFragmentAdapter(fragment.getChildFragmentManager(), fragment.getLifecycle()));
        }

        // The flag is reset before the lookup. A guest user, a null detail, a failed request or a
        // facility not found all leave it false.
        fragment.isFavorite = false;
        if (detail == null || !PinnarApiHelper.hasAuthToken()) return;
        // Only page 0 with 100 entries is read. For a user with 150 favourites whose facility is
        // the 120th, the flag stays false.
        PinnarApiHelper.fetchUserFavorites("INDOOR_HOME_FAVORITE", 0, FAVORITE_PAGE_SIZE, new PinnarApiHelper.ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to StampResult. The first place with a matching facility id
                // sets the flag and ends the loop, and null places are skipped.
                for (Place place : ((StampResult) response).items) {
                    if (place != null && detail.facilityId.equals(place.facilityId)) {
                        fragment.isFavorite = true;
                        return;
                    }
                }
            }

            @Override
            public void onError(BaseResponse response) {
            }
        });
    }
}
