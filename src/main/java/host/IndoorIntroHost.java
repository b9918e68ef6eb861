/*
 * Sends a pull-to-refresh or the end of an animation to the page that owns it, switching on kind
 * to decide how to cast the owner. One kind per interface is handled, and every other kind throws.
 */
package host;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.coupon.list.IndoorCouponAdapter;
import app.movie.ui.MovieListFragment;
import app.movie.ui.RefreshRunnable;
import app.util.AnimUtil;

import jp.co.bralavel.app.pinnar.map.BaseMapActivity;

/**
 * Carries the page that owns a list to what the list calls back; kind tells which list it is.
 * As the item listener that an indoor intro page gives its coupon adapter, a row's save button
 * (CouponClickListener) reaches the page's list, state and activity through it. Kind 6 is the
 * pull-to-refresh of the video list (MovieListFragment): the reload is posted to the list view.
 * Kind 2 hears the end of the map's bottom offset slide (BaseMapActivity), which then holds no
 * running translation any more.
 */
public final class IndoorIntroHost implements IndoorCouponAdapter.ItemActionListener,
        SwipeRefreshLayout.OnRefreshListener, AnimUtil.OnAnimationDone {
    public final Object owner;
    public final int kind;

    public IndoorIntroHost(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        // Only kind 6 handles a refresh, so this host must be set as the refresh listener only for
        // the video list; any other kind throws.
        switch (kind) {
            case 6: {
                MovieListFragment fragment = (MovieListFragment) owner;
                // the activity's cached list goes too, so the reload fetches the newest videos
                fragment.getMovieActivity().locList = null;
                // Posting to the list view runs the reload on the UI thread after this callback
                // has returned, instead of inside the swipe layout's own callback.
                fragment.recyclerView.post(new RefreshRunnable(fragment, 0));
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown refresh kind " + kind);
        }
    }

    @Override
    public void onDone() {
        // Only kind 2 reacts to a finished animation; any other kind throws.
        switch (kind) {
            case 2:
                ((BaseMapActivity) owner).translationAnimator = null;
                return;
            default:
                throw new IllegalArgumentException("Unknown animation kind " + kind);
        }
    }
}
