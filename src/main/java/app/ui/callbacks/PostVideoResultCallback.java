/*
 * Handles the reply to posting video data. Progress codes are ignored. Success hides the loading
 * indicator and returns to the movie main screen with the flag set to true. Failure hides the
 * loading indicator and shows the response's error message.
 */
package app.ui.callbacks;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.SimpleResponse;

import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;

/**
 * Handle post data to server process
 */
public final class PostVideoResultCallback implements MovieApiClient.ApiCallback<SimpleResponse> {
    public final PostVideoActivity activity;

    public PostVideoResultCallback(PostVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Progress is not shown for this request.
     */
    @Override
    public void onStatusCode(int statusCode) {
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        activity.hideLoading();

        PostVideoActivity.returnToMovieMain(activity, true);
    }

    @Override
    public void onError(BaseResponse response) {
        activity.hideLoading();
        activity.showMessage(response.getErrorMessage(activity));
    }
}
