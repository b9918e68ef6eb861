/*
 * Concrete binding for the banner layout: a two-slot view array gives the root linear layout in
 * slot 0 and the banner image in slot 1, which pass straight to the base fields. Construction
 * marks one pending bind and requests a rebind; executeBindings has nothing to set and only clears
 * the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.R;

public final class BannerBinding extends AbstractBannerBinding {
    public static final SparseIntArray bannerIndexes = new SparseIntArray();
    /**
     * Starts as -1 (all bits set) before the constructor narrows it to 1; any non-zero value
     * reports pending bindings.
     */
    public long dirtyFlags = -1L;

    static {
        bannerIndexes.put(R.id.banner, 1);
    }

    public BannerBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, bannerIndexes));
    }

    private BannerBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        super(bindingComponent, view, (SimpleDraweeView) object[1], (LinearLayout) object[0]);
        this.bannerLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            dirtyFlags = 1L;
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
