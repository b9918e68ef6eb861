/*
 * Opens the filtered result list for a search query once the activity is available, then logs a
 * search analytics event with the query. Unlike the hashtag action, the caller chooses the list's
 * tag, and the event is logged after the transaction is committed rather than before.
 */
package app.movie.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class SearchResultAction implements MovieFragmentBase.ActivityCallback {

    public final String query;
    public final String tag;

    public SearchResultAction(String query, String tag) {
        this.query = query;
        this.tag = tag;
    }

    @Override
    public void onActivityReady(MovieMainActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(
                R.animator.slide_in_left, R.animator.slide_out_left,
                R.animator.slide_out_right, R.animator.slide_in_right);
        // The back stack name "RESULT" lets back return to the previous screen; the hashtag action
        // uses "RESULTHash".
        transaction.addToBackStack("RESULT");
        Fragment hashTagResults = FilteredListFragment.newInstance(query, tag,
                "search");
        transaction.replace(R.id.mainframe, hashTagResults, null);
        // commit schedules the transaction instead of running it at once, so the event below is
        // logged before the new fragment is shown.
        transaction.commit();

        // Event Tracking
        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.VIDEO,
                FirebaseAnalyticsHelper.FaAction.VIDEO_SEARCH,
                query, null
        );
    }

}
