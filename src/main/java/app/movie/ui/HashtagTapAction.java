/*
 * Handles a tap on a hashtag in the video detail screen once the hosting activity is available. It
 * logs an analytics event with the video id and hashtag, then replaces the main frame with a
 * filtered list built from the query. The stored query, not the hashtag, drives the list; the
 * hashtag is only sent with the event.
 */
package app.movie.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class HashtagTapAction implements MovieFragmentBase.ActivityCallback {

    public final VideoDetailFragment fragment;
    public final String hashtag;
    public final String query;

    public HashtagTapAction(VideoDetailFragment fragment, String hashtag, String query) {
        this.fragment = fragment;
        this.hashtag = hashtag;
        this.query = query;
    }

    @Override
    public void onActivityReady(MovieMainActivity activity) {
        // Add Event Tracking
        FirebaseAnalyticsHelper.logEvent(
                FirebaseAnalyticsHelper.FaCategory.VIDEO,
                FirebaseAnalyticsHelper.FaAction.VIDEO_HASHTAG_TAP,
                fragment.video.videoId, hashtag
        );

        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The four animations are given in the order enter, exit, pop-enter and pop-exit, so going
        // back reverses the slide.
        transaction.setCustomAnimations(
                R.animator.slide_in_left, R.animator.slide_out_left,
                R.animator.slide_out_right, R.animator.slide_in_right);
        // Adding the transaction to the back stack under "RESULTHash" lets the back button return
        // to the video detail screen.
        transaction.addToBackStack("RESULTHash");
        // "sug" and "hashtag" are passed as the list fragment's second and third arguments;
        // SearchResultAction calls the same factory with the caller's tag and "search".
        Fragment hashTagResults = FilteredListFragment.newInstance(query, "sug",
                "hashtag");
        transaction.replace(R.id.mainframe, hashTagResults, null);
        transaction.commit();
    }

}
