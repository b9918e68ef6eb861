/*
 * Binds a spot list layout with a FrameLayout root. Four ids fill slots 1 to 4 of a five-slot
 * array, and the private constructor passes them to its superclass as a header LinearLayout, a
 * HeaderView, a ConstraintLayout and an IndoorSpotListView. It keeps the root as mboundView0,
 * marks the binding dirty and requests a rebind; executeBindings clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

public final class SpotListBindingImpl extends AbstractFooterBinding {
  // View id -> index in the mapped bindings array
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.header, 1);
    sViewsWithIds.put(R.id.headerview, 2);
    sViewsWithIds.put(R.id.main_frag, 3);
    sViewsWithIds.put(R.id.mainSpotList, 4);
  }

  @NonNull
  public final FrameLayout mboundView0;

  public SpotListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sViewsWithIds));
  }
  private SpotListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // These casts must match the superclass constructor's parameter order, which here equals slot
    // order: header is 1 and mainSpotList is 4.
    super(bindingComponent, root
        , (android.widget.LinearLayout) bindings[1]
        , (jp.co.bralavel.app.pinnar.common.view.HeaderView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView) bindings[4]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings return true.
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
