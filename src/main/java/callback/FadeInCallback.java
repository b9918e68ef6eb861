/*
 * When the activity is ready, this points the fragment's recycler view at the chosen tab's
 * adapter, creates the tab's list if it is null, and hides the empty view. Only a list created
 * just now makes it ask the activity for the current position, passing LocationCallback the start
 * offset, the activity and the fragment. The list fades in either way.
 */
package callback;

import java.util.ArrayList;

import app.movie.ui.LocationCallback;
import app.movie.ui.MovieFragmentBase;
import app.movie.ui.MovieListFragment;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Switches MovieListFragment to another tab once its activity is known; kind selects the tab:
 * 8: recommended, 9: near here. A tab shown for the first time (or after a refresh emptied it)
 * requests its first page for the current position; the pages are appended as they arrive. The
 * list, hidden by the tab switch, fades in again.
 */
public final class FadeInCallback implements MovieFragmentBase.ActivityCallback {
    public final MovieListFragment fragment;
    public final int kind;

    public FadeInCallback(MovieListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onActivityReady(MovieMainActivity activity) {
        MovieListFragment fragment = this.fragment;
        boolean firstPage;
        switch (kind) {
            case 8:
                fragment.recyclerView.setAdapter(fragment.recommendedAdapter);
                // Null, not emptiness, decides on loading: a list that exists but is empty gets no
                // new request.
                firstPage = fragment.recommendedList == null;
                if (firstPage) {
                    // The list is created before the request, so switching to this tab again
                    // before the answer does not request a second time.
                    fragment.recommendedList = new ArrayList<>();
                }
                break;
            case 9:
                fragment.recyclerView.setAdapter(fragment.locationAdapter);
                firstPage = fragment.locationList == null;
                if (firstPage) {
                    fragment.locationList = new ArrayList<>();
                }
                break;
            default:
                // Any other kind throws before the fragment is touched.
                throw new IllegalArgumentException("Unknown tab kind " + kind);
        }
        fragment.hideEmptyView();
        if (firstPage) {
            // The recommended list starts after its two header rows.
            activity.getLatLng(new LocationCallback(kind == 8 ? 2 : 0, activity, fragment));
        }
        fragment.fadeInList(activity);
    }
}
