/*
 * Concrete binding for the genre item layout, mapping a three-slot array in which slot 0 is the
 * root linear layout, slot 1 the thumbnail and slot 2 the title. Its constructor tags the root
 * with this binding and flags one pending bind that executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.R;

public final class GenreBinding extends AbstractGenreBinding {
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.video_thumbnail_imageview, 1);
        viewIndexes.put(R.id.genreTitle, 2);
    }

    public GenreBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, viewIndexes));
    }

    private GenreBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        super(bindingComponent, view, (TextView) object[2], (LinearLayout) object[0], (SimpleDraweeView) object[1]);
        this.genreLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Written under the binding's own lock, the same lock hasPendingBindings reads under.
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
            // The int 0 widens to long; this returns true from construction until executeBindings
            // runs.
            if (this.dirtyFlags != 0){
                return true;
            }
            return false;
        }
    }
}
