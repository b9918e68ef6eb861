/*
 * Maps the views of the filtered list screen into the base class fields and registers the object
 * on its root view. viewIdIndex routes each found view id to an array slot, and the private
 * constructor casts those slots. The dirty flag stays nonzero from construction until the
 * scheduled binding pass clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;

public final class FilteredListBinding extends FilteredListBaseBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long dirtyFlags = -1L;

    public FilteredListBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, viewIdIndex));
    }

    private FilteredListBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 4 goes in as tag and slot 3 as count, and the base class also stores them as
        // searchWordText and resultCountText, so each of those two views is reachable through two
        // fields.
        super(dataBindingComponent, view, (TextView) bindings[3], (HeaderView) bindings[2], (RecyclerView) bindings[5], (TextView) bindings[4]);
        // Only type-checked; the binding keeps no field for this view.
        ConstraintLayout filteredRecyclerviewLayout = (ConstraintLayout) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Called after the flag is set, so the scheduled pass finds a binding pending.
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
        viewIdIndex.put(R.id.filtered_recyclerview_layout, 1);
        viewIdIndex.put(R.id.headerview, 2);
        viewIdIndex.put(R.id.count, 3);
        viewIdIndex.put(R.id.tag, 4);
        viewIdIndex.put(R.id.recyclerview, 5);
    }
}
