/*
 * Binds an indoor genre list layout to AbstractFooterBinding's views. mapBindings fills five
 * slots: slots 1 to 4 by the ids in viewIdMap and slot 0, a FrameLayout, by its tag, which the
 * constructor clears before storing that view as rootFrame. The constructor then registers the
 * binding on the root view and schedules a rebind; executeBindings only resets the flags, because
 * no data is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotGenreListView;

public final class IndoorGenreListBinding extends AbstractFooterBinding {

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.header, 1);
        viewIdMap.put(R.id.headerview, 2);
        viewIdMap.put(R.id.main_frag, 3);
        viewIdMap.put(R.id.mainGenreList, 4);
    }

    public final FrameLayout rootFrame;
    public long dirtyFlags;

    public IndoorGenreListBinding(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, viewIdMap));
    }

    private IndoorGenreListBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slots 1 to 4 go to the superclass in id order: the header layout, the header view, the
        // main_frag layout and the genre list.
        super(bindingComponent, root,

                (LinearLayout) bindings[1],
                (HeaderView) bindings[2],
                (ConstraintLayout) bindings[3],
                (IndoorSpotGenreListView) bindings[4]);
        this.dirtyFlags = -1L;
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // Lets the data binding library find this binding again from the root view.
        root.setTag(R.id.dataBinding,this);
        synchronized (this) {
            this.dirtyFlags = 1L;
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






}
