/*
 * Base for movie screens: casts the host activity to MovieMainActivity and lets a callback run
 * only while a host is attached.
 */
package app.movie.ui;

import androidx.fragment.app.Fragment;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public class MovieFragmentBase extends Fragment {
    public final MovieMainActivity getMovieActivity() {
        return (MovieMainActivity) getActivity();
    }

    public final void withActivity(final ActivityCallback task) {
        final MovieMainActivity activity = getMovieActivity();
        // A detached fragment has no host, so the task is dropped without running.
        if (activity != null) {
            task.onActivityReady(activity);
        }
    }

    public interface ActivityCallback {
        void onActivityReady(MovieMainActivity activity);
    }
}
