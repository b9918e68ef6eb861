/*
 * Binds a small layout whose root linear layout doubles as the base class's linearLayout field,
 * with the user name text view as its only id-mapped child.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

public final class UserNameBinding extends UserNameBaseBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long dirtyFlags = -1L;

    public UserNameBinding(DataBindingComponent dataBindingComponent, View view) {
        // Two slots: the root at 0 and userName at 1.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 2, viewIdIndex));
    }

    private UserNameBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (LinearLayout) bindings[0], (TextView) bindings[1]);
        // Clears the root's tag through the base field, because slot 0 was passed in as
        // linearLayout.
        this.linearLayout.setTag(null);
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
                // Returns true from construction until the scheduled pass clears the flag; for
                // example, the flag goes from 1 to 0.
                return true;
            }
            return false;
        }
    }

    static {
        viewIdIndex.put(R.id.userName, 1);
    }
}
