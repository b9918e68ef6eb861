/*
 * Binds a header layout whose root is a frame holding a header view and a rounded edit text. It
 * maps the two child views by id into slots 1 and 2 and hands them to the SearchHeaderBinding
 * constructor. It keeps the root frame in a field of its own.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.common.view.RoundedEditText;

public final class HeaderUsernameBinding extends SearchHeaderBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long dirtyFlags = -1L;
    public final FrameLayout rootLayout;

    public HeaderUsernameBinding(DataBindingComponent dataBindingComponent, View view) {
        // Three slots: the root at 0 plus the two ids in viewIdIndex.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, viewIdIndex));
    }

    private HeaderUsernameBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (HeaderView) bindings[1], (RoundedEditText) bindings[2]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Clears the flag only; no view is written, so after the first pass hasPendingBindings
        // reports false.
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
        viewIdIndex.put(R.id.username, 2);
    }
}
