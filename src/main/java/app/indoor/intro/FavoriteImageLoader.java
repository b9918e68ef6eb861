/*
 * One listener class serves three unrelated buttons, chosen by kind when it is built: 0 pushes the
 * indoor shop stage, 1 shares a video through the system chooser, 2 opens the map on a favourite
 * place. Each branch casts target or value to its own type, so a mismatched pair only fails with a
 * ClassCastException at the first click, not at construction. Any other kind does nothing.
 */
package app.indoor.intro;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Place;

import app.movie.ui.VideoDetailFragment;
import app.ui.adapter.FavoriteAdapter;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * Click listener shared by video and favorite rows; kind picks the branch, and target and value
 * must match the types that branch casts to.
 */
public final class FavoriteImageLoader implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object value;

    public FavoriteImageLoader(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Indoor home shop button: pushes the facility's shop list page.
                IndoorIntroMainActivity activity = (IndoorIntroMainActivity) value;
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                        FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_STORE_LIST, null, null);
                activity.showStage(IndoorIntroMainActivity.indoorIntroStage.INDOOR_INTRO_SHOP, null);
                return;
            }
            case 1: {
                // Video detail share button: the video's caption and link go to the system share
                // sheet. Nothing happens while the fragment is detached.
                VideoDetailFragment fragment = (VideoDetailFragment) target;
                MovieMainActivity activity = fragment.getMovieActivity();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, fragment.video.caption);
                intent.putExtra(Intent.EXTRA_TEXT, fragment.video.videoUrl);
                // A null chooser title leaves the system's own title on the chooser.
                activity.startActivity(Intent.createChooser(intent, null));
                return;
            }
            case 2: {
                // My-page favourite row: shows the favourite place on the map.
                FavoriteAdapter adapter = (FavoriteAdapter) target;
                // getAdapterPosition gives NO_POSITION while the row is being removed or rebound
                // after a data change; indexing spots with it would throw, so the click is dropped
                // instead.
                int position = ((FavoriteAdapter.FavoriteViewHolder) value).getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Place place = adapter.spots.get(position);
                MapActivity.startWithPlace(adapter.context, PlaceData.valueOf(place));
                return;
            }
            // Unknown kinds fall through and the click is ignored.
            default:
        }
    }
}
