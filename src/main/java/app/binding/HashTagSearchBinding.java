/*
 * Maps the hashtag search screen's views into six slots: the root ConstraintLayout in slot 0 and
 * five id-mapped views in slots 1 to 5. Four of them are passed to AbstractHashTagBinding, and the
 * remaining ConstraintLayout is only cast and discarded. The binding records itself on root, sets
 * one dirty bit and calls requestRebind. Because nothing is bound, executeBindings simply resets
 * the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagResultView;

public final class HashTagSearchBinding extends AbstractHashTagBinding  {

    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1l;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerview_search_layout, 1);
        sViewsWithIds.put(R.id.headerview, 2);
        sViewsWithIds.put(R.id.searchBox, 3);
        sViewsWithIds.put(R.id.hashTagSpotResultView, 4);
        sViewsWithIds.put(R.id.videoListEmptyMessage, 5);
    }

    public HashTagSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sViewsWithIds));
    }
    private HashTagSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are not in slot order. Slot 4 (hashTagSpotResultView) goes first, then
        // slot 2 (headerview), slot 3 (searchBox) and slot 5 (videoListEmptyMessage), so swapping
        // two would hand the wrong view to the superclass.
        super(bindingComponent, root
            , (HashTagResultView) bindings[4]
            , (HeaderView) bindings[2]
            , (EditText) bindings[3]
            , (TextView) bindings[5]
            );
        // Mapped view without a field is still checked against its expected type
        ConstraintLayout headerviewSearchLayout = (ConstraintLayout) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);

        // Setting only bit 0 marks the initial bind as pending until executeBindings zeroes it.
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
