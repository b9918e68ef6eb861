/*
 * Shows the newest videos in MovieListFragment. accept only forwards to load, which can also be
 * called directly. load hides the loading indicator, installs the list as the visible adapter,
 * shows or hides the empty view by whether any video came back, and fades the list in.
 */
package app.movie.load;

import java.util.ArrayList;
import java.util.List;

import app.api.model.Video;
import app.movie.ui.MovieListFragment;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Shows the first page of the newest videos in MovieListFragment once it is loaded (or taken
 * from the activity's cache): the "new" tab's list and adapter get their own copies, and the list
 * fades in, or the empty view shows when there are no videos.
 */
public final class ListLoadCallback implements MovieMainActivity.Callback<List<Video>> {
    public final MovieListFragment fragment;
    public final MovieMainActivity activity;

    public ListLoadCallback(MovieListFragment fragment, MovieMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void accept(List<Video> videos) {
        load(videos);
    }

    public final void load(List<Video> videos) {
        activity.hideLoading();
        MovieListFragment fragment = this.fragment;
        // Two separate copies are made, so later changes to newList do not alter what the adapter
        // shows, and the caller's list is never touched.
        fragment.newList = new ArrayList<>(videos);
        fragment.newAdapter.items = new ArrayList<>(videos);
        fragment.newAdapter.notifyDataSetChanged();
        // Attaching newAdapter makes it the visible adapter even if another tab's was attached, so
        // GridSpanCallback's span lookups now read this adapter's view types.
        fragment.recyclerView.setAdapter(fragment.newAdapter);
        if (videos.isEmpty()) {
            fragment.showEmptyView();
        } else {
            fragment.hideEmptyView();
        }
        fragment.fadeInList(activity);
    }
}
