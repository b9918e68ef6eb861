/*
 * Handles the result of saving a place as a favorite for the movie main screen. Every outcome
 * first hides the loading indicator. It then shows a saved message, opens the place's favorite
 * detail screen, or shows the error text taken from the response.
 */
package app.ui.callbacks;

import app.api.model.BaseResponse;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.FavoriteDetailActivity;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import route.FavoriteHelper;

/**
 * Listen for add place data to list
 */
public final class PlaceListener implements FavoriteHelper.FavoriteCallback {
    public final PlaceData placeData;
    public final MovieMainActivity activity;

    public PlaceListener(PlaceData placeData, MovieMainActivity activity) {
        this.activity = activity;
        this.placeData = placeData;
    }

    @Override
    public void onResult(boolean created) {
        activity.hideLoading();
        if (created) {
            activity.showResourceMessage(R.string.messagedialog_saved_place);
        } else {
            // When nothing was created, the detail screen is opened for this place, with -1 passed
            // as the third argument.
            FavoriteDetailActivity.startFavoriteDetail(activity, placeData, -1);
        }
    }

    @Override
    public void onError(BaseResponse response) {
        activity.hideLoading();
        activity.showMessage(response.getErrorMessage(activity));
    }
}
