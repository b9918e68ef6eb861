package app.binding;

import android.view.View;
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
    public final HeaderView headerview;
    public final RecyclerView recyclerview;
    public final TextView tag;

    static {
        DEFAULT_VALUE = 0;
    }

    public FilteredListBaseBinding(Object bindingComponent, View view, TextView count, HeaderView headerview, RecyclerView recyclerview, TextView tag) {
        // The final 0 means this layout has no observable fields to watch.
        super(bindingComponent, view, 0);
        this.count = count;
        this.headerview = headerview;
        this.recyclerview = recyclerview;
        this.tag = tag;
    }
}
