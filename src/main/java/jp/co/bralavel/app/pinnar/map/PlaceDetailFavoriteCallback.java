/*
 * Finishes a favourite-save request from the place detail screen: the loading indicator is hidden,
 * then it shows the saved message, opens the favourite detail screen or shows the server's error.
 */
package jp.co.bralavel.app.pinnar.map;

import app.api.model.BaseResponse;
import route.FavoriteHelper;
import jp.co.bralavel.app.pinnar.R;

public final class PlaceDetailFavoriteCallback implements FavoriteHelper.FavoriteCallback {
    public final PlaceDetailActivity activity;

    public PlaceDetailFavoriteCallback(PlaceDetailActivity placeDetailActivity) {
        this.activity = placeDetailActivity;
    }

    @Override // route.FavoriteHelper.FavoriteCallback
    public final void onResult(boolean success) {
        PlaceDetailActivity placeDetailActivity = this.activity;
        placeDetailActivity.hideLoading();
        if (success) {
            placeDetailActivity.showResourceMessage(R.string.messagedialog_saved_place);
        } else {
            // Reads placeData from the activity when the reply arrives, so it uses the place shown
            // at that moment, with -1 as the third argument.
            FavoriteDetailActivity.startFavoriteDetail(placeDetailActivity, placeDetailActivity.placeData, -1);
        }
    }

    @Override // route.FavoriteHelper.FavoriteCallback
    public final void onError(BaseResponse response) {
        PlaceDetailActivity placeDetailActivity = this.activity;
        placeDetailActivity.hideLoading();
        placeDetailActivity.showMessage(response.getErrorMessage(placeDetailActivity));
    }
}
