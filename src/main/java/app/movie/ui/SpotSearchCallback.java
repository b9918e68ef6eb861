/*
 * Handles the video response of a hashtag search started from FilteredListFragment. Both outcomes
 * are posted to the fragment's RecyclerView so they run on the UI thread: success through
 * ShowAdapterRunnable with the response, error through ActivityResponseTask with code 5 and the
 * activity.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import runner.ActivityResponseTask;

public final class SpotSearchCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final FilteredListFragment fragment;
    public final MovieMainActivity activity;

    public SpotSearchCallback(FilteredListFragment fragment, MovieMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The cast assumes a VideoResponse2; any other response type throws ClassCastException.
        final VideoResponse2 videoResponse2 = (VideoResponse2) response;
        fragment.recyclerView.post(new ShowAdapterRunnable(this, activity, videoResponse2));
    }


    @Override
    public void onError(final BaseResponse baseResponse) {
        fragment.recyclerView.post(new ActivityResponseTask(5, activity, baseResponse));
    }

    @Override
    public void onStatusCode(final int statusCode) {

    }
}
