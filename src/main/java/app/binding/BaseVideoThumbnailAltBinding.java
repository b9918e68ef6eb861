/*
 * Holds a thumbnail layout of an outer ConstraintLayout and a SimpleDraweeView image, which a
 * subclass locates and hands to the constructor. The views stay in public final fields, and the
 * base class is told there are no observed fields.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class BaseVideoThumbnailAltBinding extends ViewDataBinding {
  public static final int FIELD_COUNT;

  public final ConstraintLayout rootLayout;

  public final SimpleDraweeView thumbnailView;

  static {
    FIELD_COUNT = 0;
  }

  public BaseVideoThumbnailAltBinding(final Object _bindingComponent, final View _root,
      final ConstraintLayout rootLayout, final SimpleDraweeView thumbnailView) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.thumbnailView = thumbnailView;
  }
}
