package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;
import app.indoor.intro.IndoorListUpdateTask;
import logging.Logger2;

/**
 * Handles a page of the recommended list. The update is posted to the RecyclerView so it runs on
 * the UI thread.
 */
public final class RecommendedCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final MovieListFragment fragment;
    public final int requestCode;

    public RecommendedCallback(MovieListFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void onStatusCode(int statusCode) {
    }

    @Override
    public final void onSuccess(BaseResponse baseResponse) {
        VideoResponse2 response = (VideoResponse2) baseResponse;
        // The requestCode is the unshifted page number, not the value passed to fetchAdVideos.
        fragment.recyclerView.post(new IndoorListUpdateTask(this, requestCode, response, 1));
    }

    @Override
    public final void onError(BaseResponse response) {
        // Failures are only logged, and the list is left as it was.
        Logger2.log(response.message);
    }
}
