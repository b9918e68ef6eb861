package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Base for bindings whose layout has a root ConstraintLayout and a SimpleDraweeView thumbnail;
 * subclasses look up both views and pass them in.
 */
public abstract class BaseVideoThumbnailBinding extends ViewDataBinding {
    public static final int FIELD_COUNT;
    public final ConstraintLayout rootLayout;
    public final SimpleDraweeView thumbnailView;

    static {
        FIELD_COUNT = 0;
    }

    public BaseVideoThumbnailBinding(final Object _bindingComponent, final View _root,
                                     final ConstraintLayout rootLayout, final SimpleDraweeView thumbnailView) {
        // Zero observable fields, matching FIELD_COUNT.
        super(_bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
        this.thumbnailView = thumbnailView;
    }
}
