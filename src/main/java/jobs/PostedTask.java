/*
 * Runs the final steps of the movie screen once the view queue gets to them, casting its two
 * objects according to kind.
 */
package jobs;

import app.movie.ui.MovieListFragment;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Work posted to a view's queue so it runs after the current layout pass. kind selects the casts of
 * target and host. Kinds 2 (MovieResultCallback.accept) and 3 (PlaceViewCallback.accept): the video
 * list's data is ready, so the loading indicator of the movie screen is hidden and the list fades
 * in.
 */
public final class PostedTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object host;

    public PostedTask(int kind, Object target, Object host) {
        this.kind = kind;
        this.target = target;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
            case 3: {
                MovieListFragment fragment = (MovieListFragment) target;
                MovieMainActivity activity = (MovieMainActivity) host;
                // The loading indicator is hidden first, then the list fades in. target must be a
                // MovieListFragment and host a MovieMainActivity, or the casts throw.
                activity.hideLoading();
                fragment.fadeInList(activity);
                break;
            }
            // Any other kind is silently ignored, unlike ResultHandlerTask, which throws on an
            // unknown kind.
            default:
                break;
        }
    }
}
