/*
 * Handles the video response of a spot-name search from FilteredListFragment. On success it posts
 * a TaskRunnable and then, on the calling thread, fills the result list only if none exists yet
 * and reattaches the adapter; on error it posts a DeferredActivityTask instead.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;
import app.indoor.intro.DeferredActivityTask;
import app.video.ui.TaskRunnable;

import java.util.ArrayList;

public final class SpotSearchResultCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final FilteredListFragment fragment;

    public SpotSearchResultCallback(FilteredListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        final VideoResponse2 videoResponse2 = (VideoResponse2) response;
        // The task is only queued here; the list work below does not wait for it.
        fragment.recyclerView.post(new TaskRunnable(this, 1));
        // An existing result list is kept as is, so a repeated response leaves the shown items
        // unchanged.
        if (fragment.resultList == null) {
            fragment.resultList = new ArrayList<>();
            fragment.resultList.addAll(videoResponse2.videos);
            //リスト更新
            fragment.adapter.items = new ArrayList<>(fragment.resultList);
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.recyclerView.setAdapter(fragment.adapter);
    }


    @Override
    public void onError(BaseResponse response) {
        fragment.recyclerView.post(new DeferredActivityTask(this, 4));
    }

    @Override
    public void onStatusCode(final int statusCode) {
    }
}
