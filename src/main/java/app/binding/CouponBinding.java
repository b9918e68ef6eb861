/*
 * Builds the coupon item binding from an already inflated view. The slot table in viewIdIndex
 * tells mapBindings which array slot each found view goes to, and the private constructor casts
 * the slots into the base class fields. The object then registers itself on the view, and a dirty
 * flag marks one binding pass as pending until executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.R;

public final class CouponBinding extends CouponBaseBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long dirtyFlags = -1L;

    public CouponBinding(DataBindingComponent dataBindingComponent, View view) {
        // The slot count must stay one above the largest index in viewIdIndex, because slot 0
        // holds the root and the ids fill slots 1 to 5.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, viewIdIndex));
    }

    private CouponBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 0 is passed in as root, so the tag can be cleared through this.itemLayout below.
        super(dataBindingComponent, view, (ImageButton) bindings[5], (SimpleDraweeView) bindings[1], (TextView) bindings[4], (ConstraintLayout) bindings[0], (TextView) bindings[3]);
        // Only type-checked; the binding keeps no field for this view.
        LinearLayout linear = (LinearLayout) bindings[2];
        this.itemLayout.setTag(null);
        // Lets the binding be found again from its root view through the dataBinding tag.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        viewIdIndex.put(R.id.coupon_thumbnail, 1);
        viewIdIndex.put(es.zaltaren.sdk.R.id.linear, 2);
        viewIdIndex.put(es.zaltaren.sdk.R.id.title, 3);
        viewIdIndex.put(R.id.datetime, 4);
        viewIdIndex.put(R.id.coupon_image, 5);
    }
}
