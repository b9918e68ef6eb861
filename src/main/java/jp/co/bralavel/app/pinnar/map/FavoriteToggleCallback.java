/*
 * Finishes a favourite-save request started from a map screen. The loading indicator is hidden
 * first, then the outcome picks between a saved message, opening the favourite detail screen for
 * the place, or the server's error text.
 */
package jp.co.bralavel.app.pinnar.map;

import app.api.model.BaseResponse;
import route.FavoriteHelper;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;

public final class FavoriteToggleCallback implements FavoriteHelper.FavoriteCallback {
    public final AbstractMapActivity activity;
    public final PlaceData data;

    public FavoriteToggleCallback(AbstractMapActivity abstractMapActivity, PlaceData placeData) {
        this.activity = abstractMapActivity;
        this.data = placeData;
    }

    @Override // route.FavoriteHelper.FavoriteCallback
    public final void onResult(boolean success) {
        AbstractMapActivity abstractMapActivity = this.activity;
        abstractMapActivity.hideLoading();
        // A false result is not an error: it opens the detail screen for the stored place, with -1
        // as the third argument.
        if (success) {
            abstractMapActivity.showResourceMessage(R.string.messagedialog_saved_place);
        } else {
            FavoriteDetailActivity.startFavoriteDetail(abstractMapActivity, this.data, -1);
        }
    }
    @Override // route.FavoriteHelper.FavoriteCallback
    public final void onError(BaseResponse response) {
        AbstractMapActivity abstractMapActivity = this.activity;
        abstractMapActivity.hideLoading();
        abstractMapActivity.showMessage(response.getErrorMessage(abstractMapActivity));
    }

}
