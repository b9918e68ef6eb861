/*
 * Binds a dialog layout with a title, an image and a close button, found through a four-slot view
 * array. The private constructor casts each slot to check its widget type without keeping the
 * views, since the dialog base holds no fields, then tags the root with this binding and schedules
 * the first bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.R;

public final class NavCloseDialogBinding extends AbstractDialogBinding {

    public static final SparseIntArray dialogIndexes = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        dialogIndexes.put(R.id.customTitle, 1);
        dialogIndexes.put(R.id.customImage, 2);
        dialogIndexes.put(R.id.nav_close, 3);
    }

    public NavCloseDialogBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, dialogIndexes));
    }

    private NavCloseDialogBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        super(bindingComponent, view);
        // Type-checks the views of the layout
        SimpleDraweeView customImage = (SimpleDraweeView) object[2];
        TextView customTitle = (TextView) object[1];
        // Slot 3 comes from the nav_close id in the index map; the cast throws ClassCastException
        // if that view is not a Button.
        Button closeButton = (Button) object[3];
        ((LinearLayout) object[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The int literal 1 widens to long; any non-zero value counts as pending.
            this.dirtyFlags = 1;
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
