/*
 * Concrete binding for a pager list page: a four-slot view array gives the root frame in slot 0,
 * the recycler view in slot 1, the empty text in slot 2 and the empty image in slot 3. These go to
 * the base fields in the order frame, text, recycler, image. Construction flags one pending bind
 * and requests a rebind; executeBindings clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bralavel.app.pinnar.R;

public final class ViewPagerListBinding extends AbstractViewPagerListBinding {
    public static final SparseIntArray viewPagerIndexes = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewPagerIndexes.put(R.id.fragment_viewpager_recycler_view, 1);
        viewPagerIndexes.put(R.id.empty_text, 2);
        viewPagerIndexes.put(R.id.imageViewEmpty, 3);
    }

    public ViewPagerListBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, viewPagerIndexes));
    }

    private ViewPagerListBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        super(bindingComponent, view, (FrameLayout) object[0], (TextView) object[2], (RecyclerView) object[1], (ImageView) object[3]);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view under a keyed tag, so it can be retrieved from the
        // view.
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
