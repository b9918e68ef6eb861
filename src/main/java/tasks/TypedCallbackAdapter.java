/*
 * One object serves five callback interfaces. Every entry point ends in dispatch, passing data
 * only where the interface supplies some. The kind alone chooses the action, whichever entry point
 * fires, so an adapter must be registered only where its kind's cast of target holds. Kind 3 does
 * nothing in dispatch; its interfaces only read target back.
 */
package tasks;

import android.view.View;

import app.movie.ui.MovieListFragment;
import app.util.AnimUtil;

import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;
import jp.co.bralavel.app.pinnar.map.util.MovementDetector;
import jp.co.bralavel.app.pinnar.map.util.RouteTracker;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView2;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoSpotMapFooterView;

/**
 * One adapter for several callback types; kind selects the cast of target and the action, so the
 * two must agree.
 * <ul>
 * <li>3: ArActivity, the host of its MovementDetector and of its RouteTracker (they read target
 * back).</li>
 * <li>4: MapActivity, the bundled base tiles were unpacked (on the repository's executor): on the
 * UI thread the outdoor tile overlay is built again, so it shows them.</li>
 * <li>5: FooterView, the slide-out of the navigation footer ended: the navi view is hidden.</li>
 * <li>6: OutdoorHeaderView2, the logo fade-out ended: the logo keeps its space, invisible.</li>
 * <li>7: MovieListFragment, the video banner URL arrived: the recommended list shows it.</li>
 * <li>8: VideoSpotMapFooterView, the slide-down ended: the place view is hidden.</li>
 * </ul>
 */
public final class TypedCallbackAdapter implements AnimUtil.OnAnimationDone, MovieMainActivity.Callback,
        FacilityRepository.ReadyListener, MovementDetector.ActivityRef, RouteTracker.RouteCallback {

    public final Object target;
    public final int kind;

    /**
     * Target comes first, then kind.
     */
    public TypedCallbackAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDone() {
        // An animation end carries no data, so dispatch receives null.
        dispatch(null);
    }

    @Override
    public final void accept(Object data) {
        // Data passes through unchanged; kind 7 casts it to String, so any other type throws
        // there.
        dispatch(data);
    }

    public final void onLoaded(String data) {
        dispatch(data);
    }

    /**
     * No data is passed on.
     */
    public final void runTask() {
        dispatch(null);
    }

    private void dispatch(Object data) {
        switch (kind) {
            case 4: {
                final BaseMapActivity activity = (BaseMapActivity) target;
                // The repository's ready callback can arrive off the main thread, so the overlay
                // work is moved to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Indoors the overlay shows the facility's tiles; the outdoor ones come back
                        // with the switch to outdoor.
                        if (activity.mapManager != null && !activity.isIndoorMode()) {
                            activity.mapManager.updateTileOverlay(false);
                        }
                    }
                });
                break;
            }
            case 5:
                ((FooterView) target).naviView.setVisibility(View.GONE);
                break;
            case 6:
                ((OutdoorHeaderView2) target).logoImage.setVisibility(View.INVISIBLE);
                break;
            case 7: {
                MovieListFragment fragment = (MovieListFragment) target;
                // Set before the refresh, so rebound rows read the new URL; null data clears it.
                fragment.recommendedAdapter.bannerUrl = (String) data;
                fragment.recommendedAdapter.notifyDataSetChanged();
                break;
            }
            case 8:
                ((VideoSpotMapFooterView) target).placeView.setVisibleAnimated(false);
                break;
            // Unknown kinds fall through silently here, unlike the sibling runnables, which throw.
            default:
                // kind 3 only carries its activity.
                break;
        }
    }
}
