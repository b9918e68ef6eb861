/*
 * Wraps GridLayoutManager with a fixed three-column span count and a caller-supplied span lookup
 * clamped to 1..3. The span group index cache makes getRowIndex cheap and is cleared whenever the
 * adapter's items change. After every layout pass and every vertical scroll, the first visible
 * item's row and the last visible position are stored in public fields for readers.
 */
package jp.co.bralavel.app.pinnar.movie.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Three-column grid of the video lists whose items may span several columns, as the lookup says
 * per position (the header rows span the whole width, the featured video two columns). It keeps
 * the first visible row and the last visible position up to date for the endless-scroll listener
 * and the smooth scroller.
 */
public class SpannableGridLayoutManager extends GridLayoutManager {

    public static final int COLUMNS = 3;

    /** Number of columns the item at a position spans, from 1 to COLUMNS. */
    public interface GridSpanLookup {
        int getSpanSize(int position);
    }

    public final GridSpanLookup spanLookup;
    public int firstVisibleRow;
    public int lastVisiblePosition;

    public SpannableGridLayoutManager(GridSpanLookup spanLookup) {
        // GridLayoutManager does not use the context.
        super(null, COLUMNS);
        this.spanLookup = spanLookup;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Clamping keeps a bad lookup value within the span count, which GridLayoutManager
                // would otherwise reject: 5 becomes 3, and 0 or negative becomes 1.
                return Math.max(1, Math.min(COLUMNS, spanLookup.getSpanSize(position)));
            }
        });
        // With the cache on, the lookup must return the same span for a position until
        // onItemsChanged clears the cache.
        getSpanSizeLookup().setSpanGroupIndexCacheEnabled(true);
    }

    /** Row of the grid that holds the item at position. */
    public final int getRowIndex(int position) {
        // Example: spans [3, 2, 1, 1, 1, 1] put positions 0 to 5 on rows 0, 1, 1, 2, 2, 2.
        return getSpanSizeLookup().getSpanGroupIndex(position, getSpanCount());
    }

    /** Height in pixels of the given number of rows of one-column (square) cells. */
    public final int getRowsOffset(int rows) {
        // A row is taken to be as tall as one column is wide, e.g. width 1080 gives 360 per row
        // and 720 for two rows; integer division drops any remainder.
        return rows * (getWidth() / getSpanCount());
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        // Span sizes may move once items change, so the cached rows are dropped.
        getSpanSizeLookup().invalidateSpanGroupIndexCache();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        updateVisibleRange();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        updateVisibleRange();
        return scrolled;
    }

    public final void updateVisibleRange() {
        int first = findFirstVisibleItemPosition();
        // NO_POSITION, seen when no items are laid out, is stored as 0 for both values.
        firstVisibleRow = first == RecyclerView.NO_POSITION ? 0 : getRowIndex(first);
        int last = findLastVisibleItemPosition();
        lastVisiblePosition = last == RecyclerView.NO_POSITION ? 0 : last;
    }
}
