/*
 * Keeps the grid's atTop and atBottom flags in step with scrolling, recomputing both from
 * canScrollVertically on every scroll callback so BottomSheetGridView can tell when drags belong
 * to the sheet.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.widget.AbsListView;

public final class GridScrollListener
        implements AbsListView.OnScrollListener {

    public final BottomSheetGridView grid;

    public GridScrollListener(BottomSheetGridView grid) {
        this.grid = grid;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        grid.atTop = !grid.canScrollVertically(-1);
        grid.atBottom = !grid.canScrollVertically(1);
    }
}
