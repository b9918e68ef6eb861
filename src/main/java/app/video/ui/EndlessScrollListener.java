package app.video.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import jp.co.bralavel.app.pinnar.movie.utils.SpannableGridLayoutManager;

/**
 * Endless scrolling listener for recyclerviews
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many items from the end trigger the next load; grid layouts multiply it by the span
     * count, so 5 with 3 spans gives 15.
     */
    public int scrollThreshold = 5;

    // The current offset index of data you have loaded
    public int pageIndex = 0;

    // The total number of items in the dataset after the last load
    public int lastItemCount = 0;

    // True if we are still waiting for the last set of data to load.
    public boolean loading = true;

    /**
     * Typed as LinearLayoutManager, so the staggered branch below can only match through the
     * Object cast.
     */
    public final LinearLayoutManager layoutManager;

    /**
     * Base constructor
     *
     * @param linearLayoutManager linear layout manager to check for last visible item
     */
    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    /**
     * @param gridLayoutManager grid layout manager to check for last visible item
     */
    public EndlessScrollListener(GridLayoutManager gridLayoutManager) {
        this.layoutManager = gridLayoutManager;
        // Scales the threshold per row so that grids start loading the same number of rows early.
        this.scrollThreshold *= gridLayoutManager.getSpanCount();
    }

    public EndlessScrollListener(SpannableGridLayoutManager gridLayoutManager) {
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {

        int lastItem;
        // Item count from the adapter.
        int totalItemCount = layoutManager.getItemCount();

        LinearLayoutManager layoutManager = this.layoutManager;
        if ((Object) layoutManager instanceof StaggeredGridLayoutManager) {
            
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) (Object) layoutManager;
            // Each span reports its own last visible position; the largest one is the true last
            // item.
            int[] posTab = manager.findLastVisibleItemPositions(null);
            int numTab = 0;

            for (int i = 0; i < manager.getSpanCount(); i++) {
                if (i == 0) {
                    numTab = posTab[i];
                } else if (posTab[i] > numTab) {
                    numTab = posTab[i];
                }
            }
            lastItem = numTab;
        } else if (layoutManager instanceof SpannableGridLayoutManager) {
            
            SpannableGridLayoutManager manager = (SpannableGridLayoutManager) layoutManager;
            // This manager tracks its own last visible position.
            lastItem = manager.lastVisiblePosition;
        } else if (layoutManager instanceof GridLayoutManager) {
            
            lastItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            lastItem = layoutManager.findLastVisibleItemPosition();
        }
        
        // A smaller count means the data was reset; starting from zero items waits for the first
        // load.
        if (totalItemCount < lastItemCount) {
            this.pageIndex = 0;
            this.lastItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        
        // The count grew, so the pending load finished.
        if (loading && totalItemCount > lastItemCount) {
            loading = false;
            lastItemCount = totalItemCount;
        }

        // Example: last 8, threshold 5, total 12 gives 13 >= 12, so it loads; loading stays set
        // until the count grows.
        if (!loading && (lastItem + scrollThreshold) >= totalItemCount) {
            pageIndex++;
            onLoadMore(totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int totalCount);

    /**
     * Sets the count back to 0, the field's starting value.
     */
    public final void resetState() {
        this.pageIndex = 0;
        this.lastItemCount = 0;
        this.loading = true;
    }
}
