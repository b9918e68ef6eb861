/*
 * Routes clicks for several unrelated views through one listener type. kind says what target is
 * cast to and which single action runs before the method returns. Kinds 2 and 3, like any other
 * unlisted kind, throw IllegalArgumentException, so a listener built with them fails on its first
 * click rather than when it is created.
 */
package app.click;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;

import jp.co.bralavel.app.pinnar.account.view.AgreeCheckBox;
import jp.co.bralavel.app.pinnar.map.VideoPopupFragment;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

import app.movie.ui.MovieListFragment;

import maps.MarkerCallback;

/**
 * Click handler whose kind fixes what target is:
 * 0: AgreeCheckBox, a tap on its label toggles the box;
 * 1: VideoPopupFragment's dialog, accept tells the listener and closes the dialog;
 * 4: MovieListFragment, the search box opens the video search;
 * 5: the map of a video's spot, the my-location button moves the camera to the current location.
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
                // The new state is the inverse of the inner checkBox. It is applied through
                // AgreeCheckBox.setChecked rather than on checkBox directly.
                box.setChecked(!box.checkBox.isChecked());
                return;
            }
            case 1: {
                VideoPopupFragment.VideoPopupDialog dialog = (VideoPopupFragment.VideoPopupDialog) target;
                VideoPopupFragment.VideoPopupListener listener = dialog.getOwnerListener();
                if (listener != null) {
                    listener.onAccept();
                }
                // The dialog closes whether or not an owner listener exists, so accepting always
                // ends it.
                dialog.dismiss();
                return;
            }
            case 4: {
                MovieMainActivity activity = ((MovieListFragment) target).getMovieActivity();
                if (activity != null) {
                    // The search opens with no video, no list, position 0 and no list type. When
                    // getMovieActivity returns null, the click is ignored.
                    activity.showFragment(MovieMainActivity.movieState.MOVIE_SEARCH, null, null, 0, null, null);
                }
                return;
            }
            case 5: {
                LatLng current = App.getCurrentLocation();
                // Before the first fix there is no location, and the camera stays where it is.
                if (current != null) {
                    // target must be the MarkerCallback of that map. The camera moves to the
                    // current location with offset 0 and a null last argument.
                    MapUtils.moveCameraWithOffset((MarkerCallback) target, current, 0, false, null);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown click kind " + kind);
        }
    }
}
