/*
 * Appends one fetched page of videos to a list fragment on the UI thread, where
 * VideoListResponseHandler posts it.
 */
package app.movie.ui;

import app.api.model.VideoResponse2;

public final class PageAppendTask implements Runnable {

    public final VideoListResponseHandler handler;
    public final int pageIndex;
    public final VideoResponse2 response;

    public PageAppendTask(VideoListResponseHandler handler, int pageIndex, VideoResponse2 response) {
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.response = response;
    }

    @Override
    public void run() {
        MovieListFragment fragment = handler.fragment;
        // A null locationList means there is nothing to append to, so the response is dropped.
        if (fragment.locationList != null) {
            // For example, a pageIndex of 24 with 24 items already shown appends, while a
            // pageIndex of 12 with 24 shown is skipped.
            int adapterCount = fragment.locationAdapter.getItemCount();
            // Append only when this page is not behind the items already shown
            if (pageIndex >= adapterCount) {
                // The fragment's own list and the adapter are both extended, which keeps the two
                // in step before the full redraw.
                fragment.locationList.addAll(response.videos);
                fragment.locationAdapter.appendItems(response.videos);
                fragment.locationAdapter.notifyDataSetChanged();
            }
        }
    }
}
