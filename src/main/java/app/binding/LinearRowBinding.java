/*
 * Abstract binding for a row layout holding top, middle and bottom LinearLayouts; a concrete
 * subclass supplies the views and implements setItem to show a Video.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.model.Video;

public abstract class LinearRowBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final LinearLayout middleRow;

  @NonNull
  public final LinearLayout topRow;

  /**
   * Takes the rows bottom first, the reverse of the names' top-to-bottom order.
   */
  public LinearRowBinding(Object _bindingComponent, View _root,
      LinearLayout bottomRow, LinearLayout middleRow, LinearLayout topRow) {
    super(_bindingComponent, _root, 0);
    this.bottomRow = bottomRow;
    this.middleRow = middleRow;
    this.topRow = topRow;
  }

  public abstract void setItem(@Nullable Video item);
}
