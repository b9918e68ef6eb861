/*
 * Sizes the result list to its content whenever the result view's bottom edge moves, using the
 * screen width and the view's current height as limits.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.util.Pair;
import android.view.View;

import app.util.AppUtils;

public final class SearchResultLayoutListener implements View.OnLayoutChangeListener {
    public final SearchResultView resultView;

    public SearchResultLayoutListener(SearchResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of bottom triggers a refit; moving the left, right or top edge alone does
        // not.
        if (bottom != oldBottom) {
            fit();
        }
    }

    /** Fits the list to its rows (also each time they are set, SearchResultView.setItems). */
    public final void fit() {
        // An empty list, or one whose first row is a PLACE, fits with offset 0. Only a list headed
        // by another row type, such as HIST, passes the view's scrollOffset.
        if (resultView.items.isEmpty()) {
            AppUtils.setListViewHeightToContent(resultView.listView, AppUtils.getScreenWidth(), resultView.getHeight(), 0);
        } else if (((Pair) resultView.items.get(0)).first == SearchResultView.ViewType.PLACE) {
            AppUtils.setListViewHeightToContent(resultView.listView,AppUtils.getScreenWidth(), resultView.getHeight(), 0);
        } else {
            AppUtils.setListViewHeightToContent(resultView.listView, AppUtils.getScreenWidth(), resultView.getHeight(), resultView.scrollOffset);
        }
    }
}
