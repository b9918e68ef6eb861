/*
 * Abstract binding for a layout of three ConstraintLayout rows; TableEditRowBinding supplies the
 * rows from its slots and implements setItem.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.model.Video;

public abstract class TripleRowBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout bottomRow;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout middleRow;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout topRow;

  /**
   * Rows arrive bottom first and are stored as bottomRow, middleRow and topRow, so subclasses must
   * keep this order.
   */
  public TripleRowBinding(Object _bindingComponent, View _root,
      androidx.constraintlayout.widget.ConstraintLayout bottom,
      androidx.constraintlayout.widget.ConstraintLayout middle,
      androidx.constraintlayout.widget.ConstraintLayout top) {
    super(_bindingComponent, _root, 0);
    this.bottomRow = bottom;
    this.middleRow = middle;
    this.topRow = top;
  }

  public abstract void setItem(@Nullable Video item);
}
