/*
 * Stores the banner URL from a loaded banner response on the activity as extraTypeValue and passes
 * that string to the optional callback. Errors are only logged and status codes are ignored.
 */
package jp.co.bralavel.app.pinnar.movie;

import api.callbacks.MovieApiClient;

import logging.Logger2;

import app.api.model.BaseResponse;
import app.api.model.BannerResponse;

public final class TitleLoadCallback implements MovieApiClient.VideoCallback<BannerResponse> {

    public final MovieMainActivity.Callback callback;
    public final MovieMainActivity activity;

    public TitleLoadCallback(MovieMainActivity activity, MovieMainActivity.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        BannerResponse response = (BannerResponse) baseResponse;
        // Requires the response to carry a non-null banner; otherwise this line throws before the
        // callback runs.
        activity.extraTypeValue = response.banner.bannerUrl;

        if (callback != null) {
            callback.accept(activity.extraTypeValue);
        }
    }

    @Override
    public void onError(BaseResponse model) {
        Logger2.log(model.message);
    }

    @Override
    public void onStatusCode(int code) {
        // nop
    }
}
