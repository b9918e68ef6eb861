/*
 * Base binding for a footer layout holding a root constraint layout and three child views typed
 * only as View, so callers that need a widget type must cast.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractFooterBinding extends ViewDataBinding {
    public final View amuTextView;
    public final View footerView;
    public final ConstraintLayout rootLayout;
    public final View thumbnailView;

    public AbstractFooterBinding(Object obj, View view, View imageView, View imageView2, ConstraintLayout constraintLayout, View simpleDraweeView) {
        super(obj, view, 0);
        this.amuTextView = imageView;
        this.footerView = imageView2;
        this.rootLayout = constraintLayout;
        this.thumbnailView = simpleDraweeView;
    }
}
