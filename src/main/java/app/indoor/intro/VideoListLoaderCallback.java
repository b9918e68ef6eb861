/*
 * Moves video list results onto the UI thread by posting a UiTaskRunnable to the fragment's
 * RecyclerView. It uses code 1 for a VideoResponse2 success and code 2 for an error. Status codes
 * are ignored.
 */
package app.indoor.intro;

import app.api.model.BaseResponse;
import api.callbacks.MovieApiClient;
import app.api.model.VideoResponse2;
import tasks.UiTaskRunnable;

public final class VideoListLoaderCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final IndoorVideoFragment fragment;

    public VideoListLoaderCallback(IndoorVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        VideoResponse2 videoResponse = (VideoResponse2) response;
        fragment.recyclerView.post(new UiTaskRunnable(1, this, videoResponse));
    }

    @Override
    public final void onError(BaseResponse error) {
        fragment.recyclerView.post(new UiTaskRunnable(2, this, error));
    }

    @Override
    public final void onStatusCode(int statusCode) {
    }
}
