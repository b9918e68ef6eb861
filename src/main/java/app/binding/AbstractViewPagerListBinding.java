/*
 * Base binding for a pager page that shows a list in a recycler view, with an empty-state text and
 * image, all inside a root frame layout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewPagerListBinding extends ViewDataBinding {
    public static final int NONE;
    public final FrameLayout rootLayout;
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    public final ImageView emptyImage;

    static {
        NONE = 0;
    }

    /**
     * The subclass supplies the root frame first; zero observed fields are tracked.
     */
    public AbstractViewPagerListBinding(Object obj, View view, FrameLayout frameLayout, TextView textView, RecyclerView recyclerView, ImageView imageView) {
        super(obj, view, 0);
        this.rootLayout = frameLayout;
        this.emptyText = textView;
        this.recyclerView = recyclerView;
        this.emptyImage = imageView;
    }
}
