/*
 * When the movie screen's activity is ready, this runs a hashtag video search for the list
 * fragment. Loading is shown first, then MovieApiClient is asked for the tag's videos.
 * SpotSearchCallback receives the answer and holds both the fragment and the activity.
 */
package app.movie.ui;

import api.callbacks.MovieApiClient;

import app.api.model.SearchTag;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Searches the videos of a hashtag once the list fragment's activity is ready. (It stood in
 * common/AnonymousSignInHandler, which served this and the anonymous sign-in with the same three
 * untyped fields.)
 */
public final class HashtagSearchReadyCallback implements MovieFragmentBase.ActivityCallback {
    public final FilteredListFragment listFragment;
    public final String searchText;
    public final SearchTag searchTag;

    /**
     * All three values are kept as given until onActivityReady runs, and the search uses them
     * unchanged.
     */
    public HashtagSearchReadyCallback(FilteredListFragment listFragment, String searchText, SearchTag searchTag) {
        this.listFragment = listFragment;
        this.searchText = searchText;
        this.searchTag = searchTag;
    }

    @Override
    public final void onActivityReady(MovieMainActivity activity) {
        // search videos by hashtag
        FilteredListFragment listFragment = this.listFragment;
        String searchText = this.searchText;
        SearchTag searchTag = this.searchTag;

        // The screen mode value is read but never passed on.
        int screenMode = FilteredListFragment.DEFAULT_POSITION;

        listFragment.getClass();

        // Loading is shown before the request is sent, and the same activity goes on to
        // SpotSearchCallback together with the fragment.
        activity.showLoading();
        // The search starts at offset 0 and asks for as many results as the tag's count.
        MovieApiClient.fetchVideosByHashtag(0, searchTag.count, "SEARCH_HASHTAG", searchText, new SpotSearchCallback(listFragment, activity));
    }
}
