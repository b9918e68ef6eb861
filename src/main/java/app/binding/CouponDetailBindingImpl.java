/*
 * Binds the coupon detail layout. Four ids are mapped to slots 1 to 4, and mapBindings fills a
 * five-slot array with the root ConstraintLayout in slot 0. The private constructor passes the
 * typed slots to the parent, casts the one id that has no field, clears the root tag, stores
 * itself on the root and requests a rebind with the dirty flag set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

public final class CouponDetailBindingImpl extends CouponDetailBinding {
  // View id -> index in the mapped bindings array
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.coupon_thumbnail, 1);
    // The linear id comes from the es.zaltaren.sdk R class.
    sViewsWithIds.put(es.zaltaren.sdk.R.id.linear, 2);
    sViewsWithIds.put(R.id.datetime, 3);
    sViewsWithIds.put(R.id.coupon_image, 4);
  }

  public CouponDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sViewsWithIds));
  }
  private CouponDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's order, not slot order: coupon_image is slot 4 and
    // becomes couponImage, coupon_thumbnail is slot 1, datetime is slot 3 and the root is slot 0.
    // Changing an index in the static block needs the same change here.
    super(bindingComponent, root
        , (android.widget.ImageButton) bindings[4]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // View with an id but no field; only its type is checked
    LinearLayout linear = (LinearLayout) bindings[2];
    this.rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        // Nonzero, so the first hasPendingBindings call after construction returns true.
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
