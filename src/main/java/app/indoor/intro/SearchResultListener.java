/*
 * Receives the genre list fetched by the activity and starts the indoor spot search for one
 * facility and keyword. IndoorSpotListCallback handles the results for the shop fragment.
 */
package app.indoor.intro;

import java.util.List;

import app.api.model.Facility;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class SearchResultListener implements IndoorIntroMainActivity.Callback {

    public final Facility spot;
    public final String keyword;
    public final IndoorIntroMainActivity activity;
    public final IndoorIntroShopFragment fragment;

    public SearchResultListener(
            IndoorIntroShopFragment fragment,
            IndoorIntroMainActivity activity,
            Facility spot,
            String keyword
    ) {
        this.fragment = fragment;
        this.activity = activity;
        this.spot = spot;
        this.keyword = keyword;
    }

    @Override
    public void onResult(Object genres) {
        // The result must be a List, because any other type fails this raw cast.
        List list = (List) genres;
        // The activity's toString() serves as the request tag.
        String tag = activity.toString();
        IndoorSpotListCallback cb = new IndoorSpotListCallback(fragment, activity);

        PinnarApiHelper.searchIndoorNaviSpots(tag, spot, list, keyword, cb);
    }
}
