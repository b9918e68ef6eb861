/*
 * Stores a loaded video list on the activity as newList, with indoorList referring to the same
 * copied object, then notifies the optional callback. Errors are logged and status codes are
 * ignored.
 */
package jp.co.bralavel.app.pinnar.movie;

import api.callbacks.MovieApiClient;

import logging.Logger2;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

import java.util.ArrayList;

public final class ResultListLoadCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final MovieMainActivity.Callback callback;
    public final MovieMainActivity activity;

    public ResultListLoadCallback(MovieMainActivity activity, MovieMainActivity.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        VideoResponse2 vr2 = (VideoResponse2) baseResponse;
        activity.newList = new ArrayList<>();
        activity.newList.addAll(vr2.videos);
        activity.indoorList = activity.newList;

        if (callback != null) {
            // The callback gets the response's own videos list, not the copy held in newList and
            // indoorList, so changes through one are not seen in the other.
            callback.accept(vr2.videos);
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
