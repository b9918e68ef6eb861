/*
 * Stores a loaded video list on the activity and passes it to the optional callback. A fresh copy
 * of the response's videos becomes recList, and locList refers to that same object, so a later
 * reassignment of recList elsewhere leaves locList on this copy. Errors are logged and status
 * codes are ignored.
 */
package jp.co.bralavel.app.pinnar.movie;

import api.callbacks.MovieApiClient;

import logging.Logger2;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

import java.util.ArrayList;

public final class MainListLoadCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final MovieMainActivity.Callback callback;
    public final MovieMainActivity activity;

    public MainListLoadCallback(MovieMainActivity activity, MovieMainActivity.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        VideoResponse2 vr2 = (VideoResponse2) baseResponse;
        activity.recList = new ArrayList<>();
        activity.recList.addAll(vr2.videos);
        activity.locList = activity.recList;

        if (callback != null) {
            callback.accept(activity.locList);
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
