/*
 * Locates the coupon list screen's views and hands them to BaseCouponEventBinding. The public
 * constructor has mapBindings fill a five-slot array from root, using sViewsWithIds for slots 2 to
 * 4. The private constructor casts the slots, clears view tags, stores itself on root and marks
 * one dirty bit before calling requestRebind. With no bound expressions, executeBindings only
 * resets the flags, after which hasPendingBindings returns false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bralavel.app.pinnar.R;

public final class CouponEventBinding extends BaseCouponEventBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set; the constructor narrows it to bit 0 and executeBindings clears it
     * to 0.
     */
    public long mDirtyFlags = -1l;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coupon_event_recycler_view, 2);
        sViewsWithIds.put(R.id.empty_text, 3);
        sViewsWithIds.put(R.id.imageViewEmpty, 4);
    }



    public CouponEventBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sViewsWithIds));
    }
    private CouponEventBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Slot 1 has no id entry above; it becomes rootLayout, and its tag is cleared like the
        // outer root's.
        rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);

        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    // Reports whether a rebind is still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Clears the dirty flags; the layout has no bound expressions
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
