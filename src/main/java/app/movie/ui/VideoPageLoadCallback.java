package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

/**
 * Appends one page of videos to the result list and refreshes the adapter.
 */
public final class VideoPageLoadCallback implements MovieApiClient.VideoCallback<VideoResponse2> {

    public final FilteredListFragment fragment;
    public final int pageNo;

    public VideoPageLoadCallback(FilteredListFragment fragment, int pageNo) {
        this.fragment = fragment;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        final VideoResponse2 videoResponse2 = (VideoResponse2) response;
        final FilteredListFragment fragment = this.fragment;
        // resultList must already exist; a null list throws here.
        fragment.resultList.addAll(videoResponse2.videos);

        int VideoPageSize = fragment.adapter.getItemCount();
        // The page is added to the adapter only when it starts at or past what the adapter shows,
        // so a page delivered twice is not shown twice.
        if (pageNo >= VideoPageSize) {
            fragment.adapter.appendItems(videoResponse2.videos);
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(BaseResponse response) {

    }

    @Override
    public void onStatusCode(final int statusCode) {
    }
}
