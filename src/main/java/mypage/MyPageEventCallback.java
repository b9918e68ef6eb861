/*
 * Connects the video API's callback to the my-page event fragment. A success response is cast to
 * VideoResponse2 and posted to the activity's UI thread inside a MapTaskRunnable with kind 2. An
 * error's message is logged, and status codes are ignored.
 */
package mypage;

import android.app.Activity;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;
import app.mypage.list.MyPageEventFragment;

import jp.co.bralavel.app.pinnar.map.MapTaskRunnable;

import logging.Logger2;

/**
 * Receives the first page of the member's posted videos for the my-page event tab and shows it
 * on the main thread (MapTaskRunnable's default kind). A failure is only logged.
 */
public final class MyPageEventCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final MyPageEventFragment fragment;

    public MyPageEventCallback(MyPageEventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        Activity activity = fragment.getActivity();
        // A fragment no longer attached has no list to show the videos in.
        if (activity != null) {
            // runOnUiThread keeps the list update on the main thread whatever thread the API
            // answers on; the cast assumes each success here carries a VideoResponse2.
            activity.runOnUiThread(new MapTaskRunnable(this, (VideoResponse2) response, 2));
        }
    }

    @Override
    public final void onError(BaseResponse response) {
        // Logged at info level, and the tab is left as it was.
        Logger2.log(response.message);
    }

    @Override
    public final void onStatusCode(int statusCode) {
    }
}
