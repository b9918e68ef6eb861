/*
 * Holds a thumbnail layout of a ConstraintLayout and a SimpleDraweeView, and inflates it from
 * main_video_image_layout. The constructor stores the argument named rootLayout as
 * thumbnailLayout. It tells the base class there are no observed fields, matching FIELD_COUNT.
 */
package app.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import jp.co.bralavel.app.pinnar.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class BaseVideoThumbnailBinding extends ViewDataBinding {
    public static final int FIELD_COUNT;
    public final ConstraintLayout thumbnailLayout;
    public final SimpleDraweeView thumbnailView;

    static {
        FIELD_COUNT = 0;
    }

    public BaseVideoThumbnailBinding(final Object _bindingComponent, final View _root,
                                     final ConstraintLayout rootLayout, final SimpleDraweeView thumbnailView) {
        super(_bindingComponent, _root, 0);
        this.thumbnailLayout = rootLayout;
        this.thumbnailView = thumbnailView;
    }

    /** Inflates the main_video_image_layout layout and returns its binding. */
    public static BaseVideoThumbnailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing null supplies no binding component. When attachToRoot is false, a non-null root
        // only lends its layout parameters to the inflated view.
        return inflateInternal(inflater, R.layout.main_video_image_layout, root, attachToRoot, null);
    }
}
