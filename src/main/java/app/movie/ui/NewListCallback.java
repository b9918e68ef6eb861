/*
 * Result handler for a page of new videos. On success it posts an AppendRunnable carrying the page
 * number to the RecyclerView, so the list and adapter change on the UI thread. Errors are only
 * logged, and status codes are ignored.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;
import logging.Logger2;

public final class NewListCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final MovieListFragment fragment;
    public final int requestCode;

    public NewListCallback(MovieListFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void onStatusCode(int statusCode) {
    }

    @Override
    public final void onSuccess(BaseResponse baseResponse) {
        VideoResponse2 response = (VideoResponse2) baseResponse;
        fragment.recyclerView.post(new AppendRunnable(this, requestCode, response));
    }

    @Override
    public final void onError(BaseResponse response) {
        Logger2.log(response.message);
    }
}
