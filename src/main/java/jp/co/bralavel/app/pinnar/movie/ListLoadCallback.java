package jp.co.bralavel.app.pinnar.movie;

import api.callbacks.MovieApiClient;

import logging.Logger2;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

import java.util.ArrayList;

/**
 * Copies every returned video into a new list and publishes it as the video list.
 */
public final class ListLoadCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final MovieMainActivity.Callback callback;
    public final MovieMainActivity activity;

    public ListLoadCallback(MovieMainActivity activity, MovieMainActivity.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        VideoResponse2 vr2 = (VideoResponse2) baseResponse;
        activity.recList = new ArrayList<>();
        activity.recList.addAll(vr2.videos);
        // postList and recList point to the same list, so a later load through another callback
        // replaces recList but leaves this one alone.
        activity.postList = activity.recList;

        if (callback != null) {
            callback.accept(activity.postList);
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
