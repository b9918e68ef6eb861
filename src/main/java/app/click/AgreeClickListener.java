package app.click;

import android.view.View;

import jp.co.bralavel.app.pinnar.account.view.AgreeCheckBox;
import jp.co.bralavel.app.pinnar.map.VideoPopupFragment;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import app.movie.ui.MovieListFragment;

/**
 * Click handler whose kind fixes what target is:
 * 0: AgreeCheckBox, a tap on its label toggles the box;
 * 1: VideoPopupFragment's dialog, accept tells the listener and closes the dialog;
 * 4: MovieListFragment, the search box opens the video search.
 */
public final class AgreeClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AgreeClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AgreeCheckBox box = (AgreeCheckBox) target;
                box.setChecked(!box.checkBox.isChecked());
                return;
            }
            case 1: {
                VideoPopupFragment.VideoPopupDialog dialog = (VideoPopupFragment.VideoPopupDialog) target;
                VideoPopupFragment.VideoPopupListener listener = dialog.getOwnerListener();
                if (listener != null) {
                    listener.onAccept();
                }
                dialog.dismiss();
                return;
            }
            case 4: {
                MovieMainActivity activity = ((MovieListFragment) target).getMovieActivity();
                if (activity != null) {
                    activity.showFragment(MovieMainActivity.movieState.MOVIE_SEARCH, null, null, 0, null, null);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown click kind " + kind);
        }
    }
}
