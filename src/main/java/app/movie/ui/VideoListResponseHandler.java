/*
 * Receives one page from a video list request made for a MovieListFragment and passes the append
 * to the fragment's RecyclerView queue. Failures are only logged.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

import logging.Logger2;

public final class VideoListResponseHandler implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final MovieListFragment fragment;
    public final int page;

    public VideoListResponseHandler(MovieListFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onStatusCode(int code) {

    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        VideoResponse2 response = (VideoResponse2) baseResponse;
        // post runs the PageAppendTask on the UI thread, where adapter changes are made, and hands
        // it the page number this handler was created with.
        fragment.recyclerView.post(
                new PageAppendTask(this, page, response)
        );
    }

    @Override
    public void onError(BaseResponse errorResponse) {
        Logger2.log(errorResponse.message);
    }


}
