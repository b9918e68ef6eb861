/*
 * Concrete binding for the footer layout: it maps four views, with the root constraint layout in
 * slot 0, and hands them to the base class. Construction flags a pending bind and requests a
 * rebind, and executeBindings only clears that flag because the layout binds no data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import jp.co.bralavel.app.pinnar.R;

public final class FooterBinding extends AbstractFooterBinding {
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.video_thumbnail_imageview, 1);
        viewIndexes.put(R.id.footer, 2);
        viewIndexes.put(R.id.amu_text, 3);
    }

    public FooterBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, viewIndexes));
    }

    private FooterBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        // Argument order follows the base constructor, not slot order: slot 3 becomes amuTextView,
        // slot 2 footerView, slot 0 rootLayout and slot 1 thumbnailView.
        super(bindingComponent, view, (TextView) object[3], (ImageView) object[2],
                (ConstraintLayout) object[0], (ImageView) object[1]);
        this.rootLayout.setTag(null);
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
