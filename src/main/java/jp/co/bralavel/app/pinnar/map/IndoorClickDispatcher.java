/*
 * One click listener shared by several screens. The kind picks both the action and the type the
 * target is cast to, and a target of the wrong type throws ClassCastException. Kind 0 opens a
 * coupon dialog for an indoor spot, and 1 skips the video tutorial. Kind 2 opens the movie list
 * from an indoor video row, and any other kind selects the second header segment.
 */
package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.movie.adapter.MovieListAdapter;
import app.indoor.intro.IndoorVideoFragment;
import app.indoor.intro.MovieListLauncher;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderSegmentView;
import app.api.model.CouponInfo;

public final class IndoorClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the switch branch and is fixed at construction.
     */
    public final int kind;
    public final Object target;

    public IndoorClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                IndoorSpotDetailActivity activity = (IndoorSpotDetailActivity) this.target;
                MapMode mode = activity.mapMode;
                // The dialog is configured through public fields before show. NONE and a null
                // listener mean this click registers no follow-up handling.
                CouponDialog.ButtonType type = CouponDialog.ButtonType.NONE;
                CouponInfo couponInfo = activity.detailData;
                CouponDialog dialog = new CouponDialog();
                dialog.mapMode = mode;
                dialog.buttonType = type;
                dialog.coupon = couponInfo;
                dialog.listener = null;
                dialog.show(activity.getSupportFragmentManager());
                return;
            }
            case 1:
                TutorialVideoActivity.skipVideoTutorial((TutorialVideoActivity) this.target);
                return;
            case 2: {
                IndoorVideoFragment fragment = (IndoorVideoFragment) this.target;
                RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // remember the scroll position so the list can be restored
                    if (fragment.recyclerView.getAdapter() == fragment.videoAdapter) {
                        fragment.savedListState = layoutManager.onSaveInstanceState();
                        fragment.savedItemCount = fragment.videoAdapter.getItemCount();
                    }
                    // Adapter position of the tapped row; the launcher opens the movie list at
                    // this position.
                    int position = fragment.recyclerView.getChildAdapterPosition(view);
                    fragment.movieListAdapter = new MovieListAdapter(fragment.videoList);
                    MovieListLauncher launcher = new MovieListLauncher(fragment, position);
                    IndoorIntroMainActivity activity = fragment.getIndoorActivity();
                    // A fragment with no indoor activity opens no list, but its scroll state has
                    // still been saved.
                    if (activity != null) {
                        launcher.openMovieList(activity);
                    }
                }
                return;
            }
            default: {
                MapHeaderSegmentView segmentView = (MapHeaderSegmentView) this.target;
                // A tap on the already selected segment does nothing. Otherwise the indicator
                // animates to index 1 before the listener is told.
                if (segmentView.selectedIndex != 1) {
                    segmentView.moveIndicator(1, true);
                    MapHeaderSegmentView.OnSegmentSelectListener listener = segmentView.listener;
                    if (listener != null) {
                        listener.onSegmentSelected(1);
                    }
                }
                return;
            }
        }
    }
}
