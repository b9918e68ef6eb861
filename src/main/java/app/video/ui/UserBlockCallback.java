/*
 * Result sink for the block-user request sent by UserBlockConfirmListener; success and error are
 * only logged and status codes are ignored, so nothing reaches the screen.
 */
package app.video.ui;

import android.util.Log;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.UserBlockResult;

public final class UserBlockCallback implements MovieApiClient.VideoCallback<UserBlockResult> {
    @Override
    public void onSuccess(BaseResponse response) {
        //Blocked
        Log.i("UserBlock ", "Blocked");
    }

    @Override
    public void onStatusCode(int statusCode) {

    }

    @Override
    public void onError(BaseResponse requestError) {
        Log.i("UserBlock ", "error");
    }
}
