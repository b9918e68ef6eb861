/*
 * Finds which genre row was tapped, asks MovieApiClient for that genre's videos and, when there
 * are any, starts MovieMainActivity on the first one. onClick climbs from the tapped view to the
 * RecyclerView to get the row's adapter position, which indexes the fragment's headerItems.
 * openGenre then stores a MovieListAdapter of the videos on the fragment and passes it, the first
 * video and the genre id in the intent. onClick casts owner to MovieListFragment whatever kind
 * holds.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import api.callbacks.MovieApiClient;

import app.api.model.BaseResponse;
import app.api.model.Genre;
import app.api.model.VideoResponse2;
import app.movie.adapter.MovieListAdapter;
import app.movie.ui.MovieListFragment;
import app.video.ui.SharedFlag;

import logging.Logger2;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Hears a tap on a genre of the movie list's genre row: fetches the first page of that genre's
 * videos and opens full playback of its first video as a genre list, so the detail screen pages
 * on through the same genre. kind tells which owner the listener serves (5: MovieListFragment).
 */
public final class ItemSelectListener implements View.OnClickListener {

    public final Object owner;
    public final int kind;

    public ItemSelectListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final MovieListFragment fragment = (MovieListFragment) owner;
        // The tapped view sits in a row of the genre RecyclerView; its row gives the genre.
        View child = view;
        // Walks up to the RecyclerView, keeping in child the last View passed, which is the row.
        // Example: a label inside a LinearLayout row leaves child as the LinearLayout, while a
        // view placed straight in the RecyclerView keeps child as the view itself.
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            if (parent instanceof View) {
                child = (View) parent;
            }
            parent = parent.getParent();
        }
        // A view outside any RecyclerView, or a fragment without genres loaded, does nothing.
        if (parent == null || fragment.headerItems == null) {
            return;
        }
        // getChildAdapterPosition gives NO_POSITION (-1) for a row not bound to the adapter; that,
        // and any position past the end of headerItems, is ignored.
        int position = ((RecyclerView) parent).getChildAdapterPosition(child);
        if (position < 0 || position >= fragment.headerItems.size()) {
            return;
        }
        final Genre genre = fragment.headerItems.get(position);
        fragment.withActivity(activity -> {
            activity.showLoading();
            // The first page has the size the detail screen pages on with.
            MovieApiClient.fetchVideoList(0, 12, "VIDEO_GENRE", genre.genreId,
                    new MovieApiClient.VideoCallback<VideoResponse2>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            // Loading is hidden before the empty check, so it clears even when
                            // nothing opens.
                            activity.hideLoading();
                            VideoResponse2 videoResponse = (VideoResponse2) response;
                            // A genre with no videos opens nothing.
                            if (videoResponse.videos == null || videoResponse.videos.isEmpty()) {
                                return;
                            }
                            openGenre(fragment, genre, videoResponse);
                        }

                        @Override
                        public void onError(BaseResponse response) {
                            activity.hideLoading();
                            // Errors are only logged; the user sees nothing but the loading going
                            // away.
                            Logger2.f(response.message);
                        }

                        @Override
                        public void onStatusCode(int statusCode) {
                        }
                    });
        });
    }

    /** Starts full playback of the genre's first video, as the list's other items do. */
    public static void openGenre(MovieListFragment fragment, Genre genre, VideoResponse2 response) {
        // A fragment no longer attached has no activity to start from, so the response is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        SharedFlag.InstanceHolder.INSTANCE.flag = false;
        // The adapter is kept on the fragment and handed over as "mVData", so the player gets the
        // whole first page and not only the first video.
        fragment.movieViewModel = new MovieListAdapter(response.videos);
        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO_FULL_PLAYBACK,
                FirebaseAnalyticsHelper.FaAction.VIDEO_FULL_PLAYBACK, genre.genreName,
                response.videos.get(0).videoId);
        Intent intent = new Intent(fragment.getActivity(), MovieMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA", "myPage");
        bundle.putSerializable("curData", response.videos.get(0));
        bundle.putSerializable("mVData", fragment.movieViewModel);
        bundle.putInt("listType", MovieMainActivity.listType.GENRE.ordinal());
        // Position 0 and curData both point at the first video of the page.
        bundle.putInt("position", 0);
        bundle.putString("genreId", genre.genreId);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
