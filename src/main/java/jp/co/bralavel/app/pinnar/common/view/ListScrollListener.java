/*
 * After each scroll callback, sets the list's atTop and atBottom from whether it can still scroll
 * up or down, which BottomSheetListView reads to decide when to hand drags to its sheet.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.widget.AbsListView;

public final class ListScrollListener
        implements AbsListView.OnScrollListener {

    public final BottomSheetListView list;

    public ListScrollListener(BottomSheetListView list) {
        this.list = list;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        list.atTop = !list.canScrollVertically(-1);
        list.atBottom = !list.canScrollVertically(1);
    }
}
