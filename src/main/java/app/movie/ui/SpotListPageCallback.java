/*
 * Adds each received page of videos to the owning VideoDetailFragment's itemList when that list
 * exists. A failed call only logs the response message; status codes do nothing.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

import logging.Logger2;

public final class SpotListPageCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final VideoDetailFragment owner;

    public SpotListPageCallback(VideoDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        VideoResponse2 videoResponse2 = (VideoResponse2) response;
        if (owner.itemList != null) {
            // Appends in response order with no duplicate check.
            owner.itemList.addAll(videoResponse2.videos);
        }
    }

    @Override
    public void onError(BaseResponse response) {
        Logger2.f(response.message);
    }

    @Override
    public void onStatusCode(final int statusCode) {
    }
}
