/*
 * Maps the facility detail dialog's views into ten slots: the ScrollView root in slot 0 and nine
 * id-mapped views in slots 1 to 9. Only the component and root are passed on to
 * AbstractDialogBinding. The nine views are cast into locals and then dropped, so this class keeps
 * no reference to them. The constructor registers the binding on root and marks one dirty bit
 * before calling requestRebind; executeBindings just resets the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

public final class FacilityDetailBinding extends AbstractDialogBinding  {

    public static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at creation. The constructor replaces this with 0x1 before requestRebind,
     * and executeBindings resets it to 0.
     */
    public long mDirtyFlags = -1l;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.facilityDetail, 1);
        sViewsWithIds.put(R.id.main_frag, 2);
        sViewsWithIds.put(R.id.businessHours, 3);
        sViewsWithIds.put(R.id.businessHoursDetail, 4);
        sViewsWithIds.put(R.id.businessHours2, 5);
        sViewsWithIds.put(R.id.freedays, 6);
        sViewsWithIds.put(R.id.businessHours3, 7);
        sViewsWithIds.put(R.id.address, 8);
        sViewsWithIds.put(R.id.imageButton, 9);
    }

    public FacilityDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sViewsWithIds));
    }
    private FacilityDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Mapped views without fields are still checked against their expected types
        TextView address = (TextView) bindings[8];
        TextView businessHours = (TextView) bindings[3];
        TextView businessHours2 = (TextView) bindings[5];
        TextView businessHours3 = (TextView) bindings[7];
        TextView businessHoursDetail = (TextView) bindings[4];
        TextView facilityDetail = (TextView) bindings[1];
        TextView freedays = (TextView) bindings[6];
        // If the view with id imageButton is not an ImageButton, this cast throws
        // ClassCastException and construction fails.
        ImageButton imageButton = (ImageButton) bindings[9];
        LinearLayout mainFrag = (LinearLayout) bindings[2];
        ((ScrollView) bindings[0]).setTag(null);
        // Storing the binding under R.id.dataBinding lets it be looked up from root later.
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
