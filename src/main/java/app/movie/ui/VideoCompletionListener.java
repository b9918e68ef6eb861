/*
 * Runs when a video finishes playing. It clears the player, then either opens the next video in
 * the fragment's itemList or goes back when there is none. The next screen is a new
 * VideoDetailFragment given the same list, list type and genre, with the index moved on by one.
 */
package app.movie.ui;

import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.model.Video;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoDetailFragment fragment;
    public final MovieMainActivity activity;

    public VideoCompletionListener(VideoDetailFragment fragment, MovieMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Clearing the URI detaches the finished video before any screen change.
        fragment.binding.videoView.setVideoURI(null);

        // If getMovieActivity returns null, nothing further happens; the URI has still been
        // cleared.
        MovieMainActivity movieActivity = fragment.getMovieActivity();
        // No next video, back
        if (movieActivity != null) {
            // For example, with position 4 and five items, next is 5, which is out of range, so
            // the screen goes back. With position 2, next is 3 and item 3 opens.
            int next = fragment.position + 1;
            if (fragment.itemList == null || next >= fragment.itemList.size()) {
                movieActivity.onBackPressed();
            } else {
                FragmentManager manager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // The animations are given in the order enter, exit, pop-enter and pop-exit, and
                // are vertical, unlike the horizontal slides used for result lists.
                transaction.setCustomAnimations(R.anim.enter_up, R.anim.exit_down, R.anim.enter_down, R.anim.exit_up);
                transaction.addToBackStack("next");
                // The cast assumes itemList holds a Video at index next.
                Fragment results = VideoDetailFragment.newInstance(
                        (Video) fragment.itemList.get(next),
                        fragment.videoList, next, fragment.listType, fragment.genreId);
                transaction.replace(R.id.mainframe, results, null);
                transaction.commit();
                // The transition view is shown on the outgoing screen once the replacement has
                // been committed.
                fragment.binding.transitionView.setVisibility(View.VISIBLE);
            }
        }

    }

}
