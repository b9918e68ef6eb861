/*
 * Binds a three-row table edit layout to TripleRowBinding's row fields. mapBindings fills eleven
 * slots: a ConstraintLayout in slot 0 through its tag, and slots 1 to 10 through viewIdMap, which
 * mixes ids from two R classes. Slots 9, 5 and 1 go to the superclass as the bottom, middle and
 * top rows. The binding then registers itself on the root and schedules a rebind that only clears
 * the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.api.model.Video;
import es.zaltaren.sdk.R;

public final class TableEditRowBinding extends TripleRowBinding {

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // The top, middle and bottom ids come from the es.zaltaren.sdk R class and the rest from the
        // app's R class; a slot fails to resolve if the ids differ.
        viewIdMap.put(R.id.top, 1);
        viewIdMap.put(jp.co.bralavel.app.pinnar.R.id.textView, 2);
        viewIdMap.put(jp.co.bralavel.app.pinnar.R.id.tableLine1, 3);
        viewIdMap.put(jp.co.bralavel.app.pinnar.R.id.iconTableEdit, 4);
        viewIdMap.put(R.id.middle, 5);
        viewIdMap.put(jp.co.bralavel.app.pinnar.R.id.textView2, 6);
        viewIdMap.put(jp.co.bralavel.app.pinnar.R.id.tableLine2, 7);
        viewIdMap.put(jp.co.bralavel.app.pinnar.R.id.imageView7, 8);
        viewIdMap.put(R.id.bottom, 9);
        viewIdMap.put(jp.co.bralavel.app.pinnar.R.id.kyaceru, 10);
    }

    public long dirtyFlags;

    public TableEditRowBinding(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, viewIdMap));
    }

    private TableEditRowBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The superclass takes rows bottom first, so slot 9 (id bottom) comes before slot 5
        // (middle) and slot 1 (top).
        super(bindingComponent, root,

                (ConstraintLayout) bindings[9],
                (ConstraintLayout) bindings[5],
                (ConstraintLayout) bindings[1]);
        this.dirtyFlags = -1L;

        ImageView iconTableEdit = (ImageView) bindings[4];
        ImageView imageView7 = (ImageView) bindings[8];
        TextView kyaceru = (TextView) bindings[10];
        ImageView tableLine1 = (ImageView) bindings[3];
        ImageView tableLine2 = (ImageView) bindings[7];
        TextView textView = (TextView) bindings[2];
        TextView textView2 = (TextView) bindings[6];

        ((ConstraintLayout) bindings[0]).setTag(null);
        // The tag key comes from the app's R class, while the unqualified R in this class is the
        // es.zaltaren.sdk one.
        root.setTag(jp.co.bralavel.app.pinnar.R.id.dataBinding,this);
        synchronized (this) {
            // hasPendingBindings tests only for nonzero, so this 2 keeps it true until
            // executeBindings sets the flags to zero.
            this.dirtyFlags = 2L;
        }
        requestRebind();

    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setItem(Video item) {

    }
}
