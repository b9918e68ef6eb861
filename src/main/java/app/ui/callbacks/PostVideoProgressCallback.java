/*
 * Follows an upload request. Progress values are written into the progress dialog's text. On
 * success it either queues a save task on the activity's executor or closes the dialog and returns
 * to the main screen. On error it closes the dialog and shows the response's message.
 */
package app.ui.callbacks;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.SimpleResponse;

import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;

import logging.Logger2;

/**
 * Handle post progress process
 */
public final class PostVideoProgressCallback implements MovieApiClient.ApiCallback<SimpleResponse> {
    public final PostVideoActivity activity;

    public PostVideoProgressCallback(PostVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusCode(final int statusCode) {
        // Example: a value of 42 is shown as "42%" and is also logged.
        activity.progressDialog.progressText.setText(statusCode + "%");
        Logger2.d("progress::" + statusCode);
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        // Without all of the required permissions the save task is skipped, and the screen is left
        // straight away.
        if (activity.hasAllPermissions(PostVideoActivity.REQUIRED_PERMISSIONS)) {
            activity.executor.execute(new PostedVideoSaveTask(this));
        } else {
            // Remove progress dialog
            activity.progressDialog.dismiss();

            PostVideoActivity.returnToMovieMain(activity, false);
        }
    }

    @Override
    public void onError(BaseResponse response) {
        // Remove progress dialog
        activity.progressDialog.dismiss();
        activity.showMessage(response.getErrorMessage(activity));
    }
}
