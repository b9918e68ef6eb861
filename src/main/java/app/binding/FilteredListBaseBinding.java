package app.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import jp.co.bralavel.app.pinnar.R;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;

/**
 * This base class holds the views of a filtered list screen: a count, a header, a list and a tag
 * label.
 */
public abstract class FilteredListBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final TextView count;
    public final HeaderView headerView;
    public final RecyclerView recyclerView;
    public final TextView tag;
    /** The tag label under the name the search callback reads it by: it shows the searched word. */
    public final TextView searchWordText;
    /** The count label under the name the search callback reads it by: it shows the result count. */
    public final TextView resultCountText;

    static {
        DEFAULT_VALUE = 0;
    }

    public FilteredListBaseBinding(Object bindingComponent, View view, TextView count, HeaderView headerview, RecyclerView recyclerview, TextView tag) {
        // The final 0 means this layout has no observable fields to watch.
        super(bindingComponent, view, 0);
        this.count = count;
        this.headerView = headerview;
        this.recyclerView = recyclerview;
        this.tag = tag;
        this.searchWordText = tag;
        this.resultCountText = count;
    }

    /** Inflates the fragment_movie_filtered_list layout and returns its binding. */
    public static FilteredListBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_movie_filtered_list, root, attachToRoot, null);
    }
}
