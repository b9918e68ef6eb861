/*
 * Concrete binding for the genre list layout: a two-slot view array supplies the root linear
 * layout from slot 0 and the genre recycler view from slot 1. Construction records a pending bind
 * and schedules a rebind; since the layout binds no data, executeBindings only resets dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bralavel.app.pinnar.R;

public final class GenreListBinding extends AbstractGenreListBinding {
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.genreview, 1);
    }

    public GenreListBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, viewIndexes));
    }

    private GenreListBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        super(bindingComponent, view, (RecyclerView) object[1], (LinearLayout) object[0]);
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // Schedules a later executeBindings pass; until it runs, hasPendingBindings returns true.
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
