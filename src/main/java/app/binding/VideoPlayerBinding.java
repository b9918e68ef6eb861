/*
 * Binds the video player layout by mapping two slots: the root ConstraintLayout in slot 0 and, in
 * slot 1, the view with id video_thumbnail_imageview, which is read as the VideoView. Both go to
 * BaseVideoPlayerBinding. The binding then stores itself on root, sets one dirty bit and calls
 * requestRebind. With no bound expressions, executeBindings only resets mDirtyFlags, which ends
 * the pending state reported by hasPendingBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

public final class VideoPlayerBinding extends BaseVideoPlayerBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1l;
    static {
        sViewsWithIds = new SparseIntArray();
        // This view must be a VideoView in the inflated layout, or the cast in the private
        // constructor throws ClassCastException.
        sViewsWithIds.put(R.id.video_thumbnail_imageview, 1);
    }


    public VideoPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sViewsWithIds));
    }
    private VideoPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (VideoView) bindings[1]
            );
        // Clears the root's tag through videoLayout.
        videoLayout.setTag(null);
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
