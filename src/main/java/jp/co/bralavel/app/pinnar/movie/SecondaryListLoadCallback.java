/*
 * Stores a loaded genre list on the activity: the response's genres are copied into a new
 * searchResults list, genreList refers to that same object, and it is passed to the optional
 * callback. Errors are only logged and status codes are ignored.
 */
package jp.co.bralavel.app.pinnar.movie;

import api.callbacks.MovieApiClient;

import logging.Logger2;

import app.api.model.BaseResponse;
import app.api.model.GenreItemList;

import java.util.ArrayList;

public final class SecondaryListLoadCallback implements MovieApiClient.VideoCallback<GenreItemList> {

    public final MovieMainActivity.Callback callback;
    public final MovieMainActivity activity;

    public SecondaryListLoadCallback(MovieMainActivity activity, MovieMainActivity.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // The cast assumes the client delivers a GenreItemList here; any other BaseResponse
        // subtype throws ClassCastException.
        GenreItemList gl = (GenreItemList) baseResponse;
        activity.searchResults = new ArrayList<>();
        activity.searchResults.addAll(gl.genres);
        activity.genreList = activity.searchResults;

        if (callback != null) {
            callback.accept(activity.genreList);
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
