/*
 * Fills the shop fragment's spot list from a SortedSpotList response. It sorts the spots with
 * SpotComparator, shows them in NAME order, attaches an IndoorSpotSelectHandler for taps, switches
 * between the list and the no-shop views and hides loading. An error only hides loading and leaves
 * the views as they were.
 */
package app.indoor.intro;

import android.view.View;

import java.util.Collections;

import app.api.model.BaseResponse;
import app.api.model.SortedSpotList;
import sorting.SpotComparator;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class IndoorSpotListCallback implements PinnarApiHelper.ApiCallback {

    public final IndoorIntroShopFragment fragment;
    public final IndoorIntroMainActivity activity;

    public IndoorSpotListCallback(IndoorIntroShopFragment fragment,
                                   IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onError(BaseResponse error) {
        activity.hideLoading();
    }

    @Override
    public final void onSuccess(Object response) {
        SortedSpotList spotList = (SortedSpotList) response;

        // The response's own list is sorted in place before it is handed to the view, so the view
        // receives the sorted list.
        Collections.sort(spotList.spots, new SpotComparator());

        final IndoorIntroShopFragment frag = fragment;

        frag.binding.spotList.setSpots(null, spotList.spots,
                PinnarApiHelper.IndoorNaviSpotOrder.NAME);

        IndoorSpotSelectHandler clickHandler = new IndoorSpotSelectHandler(this);
        frag.binding.spotList.setListener(clickHandler);

        frag.binding.spotList.showList();

        // An empty result still calls showList first, then hides the list and shows the error text
        // and image. The else branch restores all three once spots arrive.
        if (spotList.spots.isEmpty()) {
            frag.binding.spotList.setVisibility(View.GONE);
            frag.binding.errorText.setVisibility(View.VISIBLE);
            frag.binding.noShopImage.setVisibility(View.VISIBLE);
        } else {
            frag.binding.spotList.setVisibility(View.VISIBLE);
            frag.binding.errorText.setVisibility(View.GONE);
            frag.binding.noShopImage.setVisibility(View.GONE);
        }

        activity.hideLoading();
    }
}
