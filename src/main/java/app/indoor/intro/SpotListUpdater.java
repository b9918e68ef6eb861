/*
 * Fills the shop fragment's spot list from the genre list fetched by the activity, always in name
 * order. It sets the tap handler, then shows either the list or the empty-state text and image
 * depending on whether the genre list is empty. Loading is hidden at the end in both cases.
 */
package app.indoor.intro;

import android.view.View;

import java.util.List;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class SpotListUpdater implements IndoorIntroMainActivity.Callback {

    public final IndoorIntroShopFragment fragment;
    public final IndoorIntroMainActivity activity;

    public SpotListUpdater(IndoorIntroShopFragment fragment, IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResult(Object genres) {
        List genre = (List) genres;
        PinnarApiHelper.IndoorNaviSpotOrder spotOrder = PinnarApiHelper.IndoorNaviSpotOrder.NAME;

        // スポットリストを設定
        fragment.binding.spotList.setSpots(null, genre, spotOrder);

        // スポットタップ時の処理を設定
        fragment.binding.spotList.setListener(
                new IndoorSpotClickHandler(fragment, activity)
        );

        // The list is shown before the emptiness check below, which may hide it again straight
        // away.
        fragment.binding.spotList.showList();

        // スポットが存在しない場合はエリアなしテキストを表示
        if (genre.isEmpty()) {
            fragment.binding.spotList.setVisibility(View.GONE);
            fragment.binding.errorText.setVisibility(View.VISIBLE);
            fragment.binding.noShopImage.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.spotList.setVisibility(View.VISIBLE);
            fragment.binding.errorText.setVisibility(View.GONE);
            fragment.binding.noShopImage.setVisibility(View.GONE);
        }
        activity.hideLoading();
    }
}
