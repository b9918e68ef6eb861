/*
 * Binds a two-slot frame layout. Slot 0 is a FrameLayout found by its tag, and slot 1 is the view
 * with id mainframe, found through viewIdMap. The constructor passes slot 1 to
 * FrameOverlayBinding, keeps slot 0 as mainFrame with its tag cleared, registers itself on the
 * root and schedules a rebind that only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import jp.co.bralavel.app.pinnar.R;

public final class MainFrameBinding extends FrameOverlayBinding {

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.mainframe, 1);
    }

    public final FrameLayout mainFrame;
    public long dirtyFlags;

    public MainFrameBinding(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, viewIdMap));
    }

    private MainFrameBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(bindingComponent, root,

                (FrameLayout) bindings[1]
        );
        this.dirtyFlags = -1L;


        // mainFrame holds slot 0, not the view whose id is mainframe, which sits in slot 1.
        this.mainFrame = (FrameLayout) bindings[0];
        this.mainFrame.setTag(null);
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
