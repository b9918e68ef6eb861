/*
 * Binds the alert row layout. The static table maps four view ids to array slots, and the public
 * constructor has mapBindings fill a five-slot array from the inflated root. The private
 * constructor then hands those slots to the parent's constructor, marks the binding dirty and
 * requests a rebind. executeBindings only clears that flag, and hasPendingBindings reports whether
 * it is still set; both take the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

public final class AlertItemBindingImpl extends AlertItemBinding {
  // View id -> index in the mapped bindings array
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.alertIcon, 1);
    sViewsWithIds.put(R.id.alertLabel, 2);
    sViewsWithIds.put(R.id.alertexit, 3);
    sViewsWithIds.put(R.id.alertdesc, 4);
  }

  public AlertItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 5 is the four mapped ids in slots 1 to 4 plus the root LinearLayout in slot 0; for
    // example alertexit maps to slot 3, which is why alertExit is cast from bindings[3].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sViewsWithIds));
  }
  private AlertItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[3]
        );
    // View with an id but no field; only its type is checked
    ImageView alertIcon = (ImageView) bindings[1];
    this.alertRoot.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        // Replaces the -1L initial value with a single set bit, so hasPendingBindings returns true
        // until executeBindings sets the flags to 0.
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
