/*
 * Base binding for a profile video list with posted and liked texts, a recycler view and an
 * empty-state text and image, all inside a root constraint layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractProfileListBinding extends ViewDataBinding {
    public static final int NONE;
    public final TextView emptyText;
    public final ImageView emptyImage;
    public final TextView likedText;
    public final TextView postedText;
    public final RecyclerView videoRecyclerView;
    public final ConstraintLayout rootLayout;

    static {
        NONE = 0;
    }

    /**
     * Parameter order differs from field layout: the empty text comes first and the root layout
     * last, so a subclass must pass its views in exactly this sequence.
     */
    public AbstractProfileListBinding(Object obj, View view, TextView textView, ImageView imageView, TextView textView2, TextView textView3, RecyclerView recyclerView, ConstraintLayout constraintLayout) {
        super(obj, view, 0);
        this.emptyText = textView;
        this.emptyImage = imageView;
        this.likedText = textView2;
        this.postedText = textView3;
        this.videoRecyclerView = recyclerView;
        this.rootLayout = constraintLayout;
    }
}
