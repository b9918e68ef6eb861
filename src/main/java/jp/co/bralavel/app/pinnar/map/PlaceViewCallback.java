/*
 * onDone completes a place view's hide animation. It makes the view gone, clears its content, then
 * calls the wrapped listener if there is one. accept posts a PostedTask with code 3, the fragment
 * and the activity to the RecyclerView of the fragment's binding, so it runs on the UI thread.
 */
package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import java.util.List;

import jobs.PostedTask;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import app.movie.ui.MovieListFragment;
import app.util.AnimUtil;

/**
 * view and listener hold different types depending on which interface is called: PlaceView and
 * OnAnimationDone for the animation, MovieListFragment and MovieMainActivity for accept.
 */
public final class PlaceViewCallback implements AnimUtil.OnAnimationDone, MovieMainActivity.Callback {

    public final Object view;
    public final Object listener;

    public PlaceViewCallback(final Object view, final Object listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onDone() {
        final PlaceView view = (PlaceView) this.view;
        final AnimUtil.OnAnimationDone li = (AnimUtil.OnAnimationDone) this.listener;
        // The view is gone before its content is cleared, so the emptied view is never visible.
        view.setVisibility(View.GONE);
        view.clearContent();
        // A null listener is allowed in the animation role, and the chain stops here.
        if (li != null) {
            li.onDone();
        }
    }

    @Override
    public final void accept(final Object item) {
        final MovieListFragment frag = (MovieListFragment) this.view;
        final MovieMainActivity movieA = (MovieMainActivity) this.listener;
        final List data = (List) item;
        // Each accept call posts a new task.
        frag.binding.recyclerView.post(new PostedTask(3, frag, movieA));
    }
}
