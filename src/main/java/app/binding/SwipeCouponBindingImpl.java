package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import jp.co.bralavel.app.pinnar.R;

/**
 * Concrete swipe coupon binding. The root must be a SwipeRevealLayout, or the cast on bindings[0]
 * fails.
 */
public final class SwipeCouponBindingImpl extends SwipeCouponBinding {
  // View id -> index in the mapped bindings array
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.delete, 1);
    // This id comes from the es.zaltaren.sdk R class rather than the app's own, so the layout must
    // use that same id for the content view.
    sViewsWithIds.put(es.zaltaren.sdk.R.id.content, 2);
  }

  public SwipeCouponBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // A size of 3 is the root plus the delete and content views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sViewsWithIds));
  }
  private SwipeCouponBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (jp.co.bralavel.app.pinnar.map.view.CouponView) bindings[2]
        , (android.view.View) bindings[1]
        );
    ((SwipeRevealLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        // Sets the one initial dirty bit that t() then binds.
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
