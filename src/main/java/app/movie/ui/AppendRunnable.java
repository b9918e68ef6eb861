/*
 * Runnable posted to the RecyclerView. It appends a fetched page of videos to the fragment's
 * new-video list and its adapter, but only while that list exists.
 */
package app.movie.ui;

import app.api.model.VideoResponse2;

import java.util.List;

public final class AppendRunnable implements Runnable {

    public final NewListCallback owner;
    public final int position;
    public final VideoResponse2 response;

    public AppendRunnable(NewListCallback owner, int position, VideoResponse2 response) {
        this.owner = owner;
        this.position = position;
        this.response = response;
    }

    @Override
    public final void run() {
        MovieListFragment fragment = owner.fragment;
        if (fragment.newList != null) {
            int adapterSize = fragment.newAdapter.getItemCount();
            // Appends only when the page number is at or past the adapter's item count. For
            // example, page 12 with 21 items already shown is dropped.
            if (position >= adapterSize) {
                List list = fragment.newList;
                list.addAll(response.videos);
                fragment.newAdapter.appendItems(response.videos);
                fragment.newAdapter.notifyDataSetChanged();
            }
        }
    }
}
