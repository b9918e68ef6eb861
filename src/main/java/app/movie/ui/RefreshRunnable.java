/*
 * Runs one of two actions chosen by mode. Mode 0 treats the target as a MovieListFragment and
 * resets whichever list's adapter is attached. Any other mode treats it as a TranslatorActivity
 * and hides its loading indicator. The target is cast without a check, so the mode must match the
 * object passed in.
 */
package app.movie.ui;

import app.api.model.Video;
import callback.FadeInCallback;

import java.util.List;

import jp.co.bralavel.app.pinnar.scantext.TranslatorActivity;

public final class RefreshRunnable implements Runnable {

    public final int mode;
    public final Object target;

    public RefreshRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Each branch empties the adapter's items, redraws, drops the fragment's list, starts
            // a reload and stops the refresh spinner. The new list reloads through loadVideos, and
            // the recommended and nearby lists through FadeInCallback with modes 8 and 9.
            case 0: {
                MovieListFragment fragment = (MovieListFragment) target;
                if (fragment.recyclerView.getAdapter() == fragment.newAdapter) {
                    List<Video> items = fragment.newAdapter.items;
                    if (items != null) {
                        items.clear();
                    }
                    fragment.newAdapter.notifyDataSetChanged();
                    // Nulling newList before the reload means AppendRunnable drops any page that
                    // arrives until the list is set again.
                    fragment.newList = null;
                    fragment.loadVideos();
                    fragment.refreshLayout.setRefreshing(false);
                } else if (fragment.recyclerView.getAdapter() == fragment.recommendedAdapter) {
                    List<Video> items = fragment.recommendedAdapter.items;
                    if (items != null) {
                        items.clear();
                    }
                    fragment.recommendedAdapter.notifyDataSetChanged();
                    fragment.recommendedList = null;
                    fragment.withActivity(new FadeInCallback(fragment, 8));
                    fragment.refreshLayout.setRefreshing(false);
                } else if (fragment.recyclerView.getAdapter() == fragment.locationAdapter) {
                    List<Video> items = fragment.locationAdapter.items;
                    if (items != null) {
                        items.clear();
                    }
                    fragment.locationAdapter.notifyDataSetChanged();
                    fragment.locationList = null;
                    fragment.withActivity(new FadeInCallback(fragment, 9));
                    fragment.refreshLayout.setRefreshing(false);
                }
                break;
            }
            default:
                ((TranslatorActivity) target).hideLoading();
                break;
        }
    }
}
