/*
 * Finds the popup list views by id, passes them to the base fields, stores the frame root
 * separately, and registers the binding on the root view. Construction leaves one binding pass
 * pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;

public final class PopupListBinding extends PopupListBaseBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long dirtyFlags = -1L;
    public final FrameLayout rootLayout;

    public PopupListBinding(DataBindingComponent dataBindingComponent, View view) {
        // Four slots cover the root at 0 and ids 1 to 3.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, viewIdIndex));
    }

    private PopupListBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Argument order is not slot order: emptyText comes from slot 3 (empty_text), headerView
        // from slot 1 and the recycler view from slot 2.
        super(dataBindingComponent, view, (TextView) bindings[3], (HeaderView) bindings[1], (RecyclerView) bindings[2]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Runs after the flag is set, so the scheduled pass sees a pending binding.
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
        viewIdIndex.put(R.id.headerview, 1);
        viewIdIndex.put(R.id.popuprecyclerview, 2);
        viewIdIndex.put(R.id.empty_text, 3);
    }
}
