/*
 * Binds the profile video list layout through an eight-slot view array. Six views go to the base
 * fields, one layout is only type-checked, and slot 0 is a constraint layout whose tag is cleared
 * but which is not stored. Construction tags the root view with this binding and schedules a first
 * bind that only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bralavel.app.pinnar.R;

public final class ProfileListBinding extends AbstractProfileListBinding {
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // Slot 1 has no id entry here, yet the constructor still reads it as the ConstraintLayout
        // given to rootLayout.
        viewIndexes.put(R.id.posted_liked_layout, 2);
        viewIndexes.put(R.id.liked, 3);
        viewIndexes.put(R.id.posted, 4);
        viewIndexes.put(R.id.video_recycler_view, 5);
        viewIndexes.put(R.id.empty_text, 6);
        viewIndexes.put(R.id.imageViewEmpty, 7);
    }

    public ProfileListBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, viewIndexes));
    }

    private ProfileListBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        // Slot 6 becomes emptyText and slot 7 emptyImage, while rootLayout takes slot 1 rather
        // than slot 0.
        super(bindingComponent, view, (TextView) object[6], (ImageView) object[7], (TextView) object[3],
                (TextView) object[4], (RecyclerView) object[5], (ConstraintLayout) object[1]);
        // Type-checks the view that is not kept as a field
        ConstraintLayout postedLikedLayout = (ConstraintLayout) object[2];
        ((ConstraintLayout) object[0]).setTag(null);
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
