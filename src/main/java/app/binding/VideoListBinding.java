/*
 * Builds the video list binding from an inflated view. viewIdIndex sends fifteen ids to slots 1 to
 * 15, and mapBindings fills a sixteen-slot array with the root in slot 0. The private constructor
 * casts twelve slots into the base fields, type-checks three layouts and clears the root's tag.
 * The object then registers itself on the root view and keeps one binding pass pending until
 * executeBindings clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;

public final class VideoListBinding extends VideoListBaseBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long dirtyFlags = -1L;

    public VideoListBinding(DataBindingComponent dataBindingComponent, View view) {
        // Sixteen is one more than the largest index, 15; a new id needs a higher count, or its
        // slot falls outside the array.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 16, viewIdIndex));
    }

    private VideoListBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The arguments follow the base parameter order. R.id.swipeContainer maps to 10, so
        // bindings[10] is the last argument and becomes swipeRefresh, while slots 14 and 15 give
        // emptyText and emptyImage.
        super(dataBindingComponent, view, (TextView) bindings[14], (HeaderView) bindings[2], (ImageView) bindings[15], (TextView) bindings[7], (TextView) bindings[13], (ImageButton) bindings[12], (ImageView) bindings[3], (TextView) bindings[8], (TextView) bindings[9], (RecyclerView) bindings[11], (ImageView) bindings[4], (SwipeRefreshLayout) bindings[10]);
        // These views are only type-checked; the binding keeps no field for them.
        ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[6];
        ConstraintLayout headerviewVideolistLayout = (ConstraintLayout) bindings[1];
        ConstraintLayout postedLikedLayout = (ConstraintLayout) bindings[5];
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads under the same lock that executeBindings writes under, so a pass on another thread
        // is seen.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        viewIdIndex.put(R.id.headerview_videolist_layout, 1);
        viewIdIndex.put(R.id.headerview, 2);
        viewIdIndex.put(R.id.mypage, 3);
        viewIdIndex.put(R.id.searchBox, 4);
        viewIdIndex.put(R.id.posted_liked_layout, 5);
        viewIdIndex.put(R.id.constraintLayout2, 6);
        viewIdIndex.put(R.id.locVid, 7);
        viewIdIndex.put(R.id.newVid, 8);
        viewIdIndex.put(R.id.recVid, 9);
        viewIdIndex.put(R.id.swipeContainer, 10);
        viewIdIndex.put(R.id.recyclerview, 11);
        viewIdIndex.put(R.id.moviepost, 12);
        viewIdIndex.put(R.id.moviehint, 13);
        viewIdIndex.put(R.id.empty_text, 14);
        viewIdIndex.put(R.id.imageViewEmpty, 15);
    }
}
