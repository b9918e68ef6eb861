/*
 * Handles MovieApiClient's answer for the genre list. On success the genres are stored on the
 * activity and then passed to the callback; errors are only logged and status codes ignored, so
 * the callback is never called on failure.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.GenreItemList;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import logging.Logger2;

/**
 * Receives the video genres: they are kept on the activity, so later menus reuse them, and passed
 * on to the callback. A failure is only logged.
 */
public final class GenreRequestHandler implements MovieApiClient.VideoCallback<GenreItemList> {
    public final MovieMainActivity activity;
    public final MovieMainActivity.Callback callback;

    public GenreRequestHandler(MovieMainActivity activity, MovieMainActivity.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        GenreItemList result = (GenreItemList) response;
        // Stored before the callback runs, so code in the callback already sees genreList set.
        activity.genreList = result.genres;
        callback.accept(result.genres);
    }

    @Override
    public final void onStatusCode(int statusCode) {
    }

    @Override
    public final void onError(BaseResponse error) {
        Logger2.log(error.message);
    }
}
