/*
 * Binds a notification layout through five mapped views: the root constraint layout in slot 0 and
 * four text views in slots 1 to 4, taken from three notification ids and a warning id. All five go
 * to the superclass constructor in slot order. Construction flags a pending bind and requests a
 * rebind, which executeBindings answers by clearing the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import jp.co.bralavel.app.pinnar.R;

public final class NotificationBinding extends InfoRowBaseBinding {
    public static final SparseIntArray notificationIndexes = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        notificationIndexes.put(R.id.notification1, 1);
        notificationIndexes.put(R.id.notification2, 2);
        notificationIndexes.put(R.id.notification3, 3);
        notificationIndexes.put(R.id.warn, 4);
    }

    public NotificationBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, notificationIndexes));
    }

    private NotificationBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        super(bindingComponent, view, (ConstraintLayout) object[0], (TextView) object[1], (TextView) object[2], (TextView) object[3], (TextView) object[4]);
        // Clears the plain tag of the superclass field named level once the views are mapped.
        this.level.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

}
