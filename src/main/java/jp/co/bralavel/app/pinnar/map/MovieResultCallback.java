/*
 * On accept, posts a PostedTask with code 2, the fragment and the activity to the fragment's
 * RecyclerView. View.post runs the task on the UI thread.
 */
package jp.co.bralavel.app.pinnar.map;

import java.util.List;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jobs.PostedTask;
import app.movie.ui.MovieListFragment;

/** Callback for the movie list. */
public final class MovieResultCallback implements MovieMainActivity.Callback {

    /**
     * Must hold a MovieListFragment, and movieActivity a MovieMainActivity; accept casts both and
     * throws on any other type.
     */
    public final Object target;
    public final Object movieActivity;

    public MovieResultCallback(MovieListFragment target, Object movieActivity) {
        this.target = target;
        this.movieActivity = movieActivity;
    }

    @Override
    public final void accept(final Object item) {
        final MovieListFragment frag = (MovieListFragment) target;
        final MovieMainActivity movieA = (MovieMainActivity) movieActivity;
        final List data = (List) item;
        frag.recyclerView.post(new PostedTask(2, frag, movieA));
    }
}
