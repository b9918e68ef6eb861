/*
 * Handles a video list response by keeping only the videos whose adId is nonzero and publishing
 * them on the activity. The filtered list is stored as both recList and likeList, then handed to
 * the optional callback. Errors are only logged and status codes are ignored.
 */
package jp.co.bralavel.app.pinnar.movie;

import api.callbacks.MovieApiClient;

import logging.Logger2;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

import java.util.ArrayList;

public final class FilteredListLoadCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final MovieMainActivity.Callback callback;
    public final MovieMainActivity activity;

    public FilteredListLoadCallback(MovieMainActivity activity, MovieMainActivity.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        VideoResponse2 vr2 = (VideoResponse2) baseResponse;
        activity.recList = new ArrayList<>();
        for (int i = 0; i < vr2.videos.size(); i++) {
            // Example: adIds 0, 5, 0, 7 keep two videos, in their original order.
            if (vr2.videos.get(i).adId != 0) activity.recList.add(vr2.videos.get(i));
        }
        activity.likeList = activity.recList;

        if (callback != null) {
            callback.accept(activity.likeList);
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
