/*
 * Handles the answer to whether a place is already a favourite for FavoriteDetailActivity. If it
 * is, loading stops and a saved-place message shows. If not, it sends the place to the favourite
 * registration endpoint. On success it sets result code 1 and shows a message whose close goes to
 * FinishOnCloseListener. A failure in the check or in the registration hides loading and shows the
 * response's error message.
 */
package jp.co.bralavel.app.pinnar.map;

import android.text.TextUtils;

import java.util.HashMap;

import api.callbacks.ApiErrorRouter;
import api.callbacks.ApiResultRouter;
import route.FavoriteHelper;
import app.util2.JsonUtils;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import app.api.model.BaseResponse;
import app.api.model.CouponResult;
import app.api.model.Place;

public final class FavoriteSaveListener implements FavoriteHelper.FavoriteCallback {

    public final FavoriteDetailActivity activity;
    public final Place place;

    public FavoriteSaveListener(FavoriteDetailActivity activity, Place place) {
        this.activity = activity;
        this.place = place;
    }

    @Override
    public final void onResult(final boolean isFavorite) {
        if (isFavorite) {
            activity.hideLoading();
            activity.showResourceMessage(R.string.messagedialog_saved_place);
        } else {
            // The activity's toString serves as the queue tag, so every request from one activity
            // instance shares the same tag.
            String tag = activity.toString();
            PinnarApiHelper.ApiCallback favoriteSaveCallback = new PinnarApiHelper.ApiCallback() {
                @Override
                public void onError(BaseResponse response) {
                    activity.hideLoading();
                    activity.showMessage(response.getErrorMessage(activity));
                }

                @Override
                public void onSuccess(Object t) {
                    final CouponResult result = (CouponResult) t;
                    activity.hideLoading();
                    activity.setResult(1);
                    activity.showMessageWithCallback(R.string.spot_saved, new FinishOnCloseListener(FavoriteSaveListener.this));
                }
            };
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", AppPreferences.getAuthorization());
            // The body carries the app language and the place's display name, address,
            // coordinates, pin type and place id as alternating keys and values.
            String body = JsonUtils.buildJson(new Object[]{
                    "lang", App.language,
                    "dispName", place.dispName,
                    "dispAddress", place.dispAddress,
                    "latitude", place.latitude,
                    "longitude", place.longitude,
                    "pinType", place.pinType,
                    "placeId", place.placeId});
            // Both routers forward to favoriteSaveCallback with request id 1.
            ApiResultRouter resultListener = new ApiResultRouter(favoriteSaveCallback, 1);
            ApiErrorRouter errorListener = new ApiErrorRouter(favoriteSaveCallback, 1);
            // POST when there is a body, GET otherwise
            VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(body) ? 1 : 0,
                    "https://api.backend.example/api/user_favorite_regist", body, resultListener, errorListener);
            // Added before the map is attached to the request, so it goes out alongside the
            // Authorization header.
            headers.put("X-Api-Key", "YOUR_API_KEY");
            request.tag = tag;
            request.headers = headers;
            request.params = null;
            VolleyRequests.enqueue(request);
        }
    }

    @Override
    public final void onError(BaseResponse response) {
        activity.hideLoading();
        activity.showMessage(response.getErrorMessage(activity));
    }
}
