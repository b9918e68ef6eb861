/*
 * Maps a swipeable list row, whose root is a SwipeRevealLayout, into seven slots and passes six
 * views to AbstractVideoInfoBinding. Two of the id entries, content and image, come from another
 * module's R class, so mapBindings finds those views by that module's ids. The constructor
 * registers the binding on root, flags an initial bind and requests it; executeBindings only
 * clears the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.R;

public final class SwipeItemBinding extends AbstractVideoInfoBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1l;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.delete, 1);
        sViewsWithIds.put(es.zaltaren.sdk.R.id.content, 2);
        sViewsWithIds.put(es.zaltaren.sdk.R.id.image, 3);
        sViewsWithIds.put(R.id.backtext, 4);
        sViewsWithIds.put(R.id.name, 5);
        sViewsWithIds.put(R.id.address, 6);
    }


    public SwipeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sViewsWithIds));
    }
    private SwipeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets the views in id-name order, not slot order: address (slot 6),
        // backtext (4), content (2), delete (1), image (3), name (5). The delete view is passed as
        // a plain View.
        super(bindingComponent, root
            , (TextView) bindings[6]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[2]
            , (View) bindings[1]
            , (SimpleDraweeView) bindings[3]
            , (TextView) bindings[5]
            );
        ((SwipeRevealLayout) bindings[0]).setTag(null);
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
