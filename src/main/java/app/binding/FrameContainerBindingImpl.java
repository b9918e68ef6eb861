/*
 * Binds a layout whose root and one child are both FrameLayouts. The child with id mainframe fills
 * slot 1 and becomes frameContainer, while the root in slot 0 is kept here as mboundView0. The
 * constructor marks the binding dirty and requests a rebind, and executeBindings only clears that
 * flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

public final class FrameContainerBindingImpl extends FrameContainerBinding {
  // View id -> index in the mapped bindings array
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.mainframe, 1);
  }

  @NonNull
  public final FrameLayout mboundView0;

  public FrameContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root at 0 and mainframe at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sViewsWithIds));
  }
  private FrameContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (android.widget.FrameLayout) bindings[1]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the root view's plain tag; the binding itself is kept on the root under the separate
    // dataBinding key instead.
    this.mboundView0.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  // Clears the pending dirty flags
  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
