/*
 * Tells SpannableGridLayoutManager how many columns each position takes. Only kind 9 is handled:
 * genre and banner rows span all COLUMNS, the type-3 featured video spans two, and every other
 * type one. Any other kind throws IllegalArgumentException on the first lookup, not at
 * construction.
 */
package app.movie.layout;

import androidx.recyclerview.widget.RecyclerView;

import app.movie.ui.MovieListFragment;

import jp.co.bralavel.app.pinnar.movie.utils.SpannableGridLayoutManager;

/**
 * Column spans of a video grid; kind selects what target is:
 * 9: MovieListFragment, whose current list adapter gives the view type of each position.
 */
public final class GridSpanCallback implements SpannableGridLayoutManager.GridSpanLookup {
    // View types of VideoListAdapter: the genre and banner header rows, the featured video.
    public static final int TYPE_GENRE = 0;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_MOVIE = 3;

    public final Object target;
    public final int kind;

    public GridSpanCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (kind) {
            case 9: {
                RecyclerView.Adapter adapter = ((MovieListFragment) target).recyclerView.getAdapter();
                // With no adapter attached yet, every position gets one column so layout can still
                // proceed.
                if (adapter == null) {
                    return 1;
                }
                int type = adapter.getItemViewType(position);
                if (type == TYPE_GENRE || type == TYPE_BANNER) {
                    return SpannableGridLayoutManager.COLUMNS;
                }
                // A type-3 item takes two cells; type 2 or any other type takes one.
                return type == TYPE_MOVIE ? 2 : 1;
            }
            default:
                throw new IllegalArgumentException("Unknown grid kind " + kind);
        }
    }
}
