/*
 * Binds a table-edit row layout whose ids come from two resource classes: the imported R, and the
 * app R, which is named in full. Three linear layouts found by id go to the LinearRowBinding
 * constructor, and six other views are only cast. The object registers itself on its root view
 * with one binding pass pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.api.model.Video;
import es.zaltaren.sdk.R;

public final class TableEditBinding extends LinearRowBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long dirtyFlags = -1L;

    public TableEditBinding(DataBindingComponent dataBindingComponent, View view) {
        // Ten slots: the root at 0 and ids 1 to 9, so adding an id means raising this count.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 10, viewIdIndex));
    }

    private TableEditBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Passes the bottom, middle and top layouts in that order, from slots 8, 5 and 1.
        super(dataBindingComponent, view, (LinearLayout) bindings[8], (LinearLayout) bindings[5], (LinearLayout) bindings[1]);
        // These views are only type-checked; the binding keeps no field for them.
        TextView block = (TextView) bindings[6];
        TextView cancel = (TextView) bindings[9];
        ImageView iconTableEdit = (ImageView) bindings[2];
        ImageView tableLine1 = (ImageView) bindings[4];
        ImageView tableLine2 = (ImageView) bindings[7];
        TextView textView = (TextView) bindings[3];
        ((LinearLayout) bindings[0]).setTag(null);
        view.setTag(jp.co.bralavel.app.pinnar.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2;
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

    /**
     * Writes nothing to the views and sets no flag, so an item passed here leaves
     * hasPendingBindings unchanged.
     */
    @Override
    public final void setItem(Video video) {
    }

    static {
        // top, middle and bottom are read from the imported R; every other id comes from the app
        // R.
        viewIdIndex.put(R.id.top, 1);
        viewIdIndex.put(jp.co.bralavel.app.pinnar.R.id.iconTableEdit, 2);
        viewIdIndex.put(jp.co.bralavel.app.pinnar.R.id.textView, 3);
        viewIdIndex.put(jp.co.bralavel.app.pinnar.R.id.tableLine1, 4);
        viewIdIndex.put(R.id.middle, 5);
        viewIdIndex.put(jp.co.bralavel.app.pinnar.R.id.block, 6);
        viewIdIndex.put(jp.co.bralavel.app.pinnar.R.id.tableLine2, 7);
        viewIdIndex.put(R.id.bottom, 8);
        viewIdIndex.put(jp.co.bralavel.app.pinnar.R.id.cancel, 9);
    }
}
