/*
 * Binds a thumbnail layout for BaseVideoThumbnailBinding. mapBindings fills a two-slot array with
 * the root ConstraintLayout and, through sViewsWithIds, the video_thumbnail_imageview view as a
 * SimpleDraweeView. After the super call the root's tag is cleared and the binding is stored on
 * root under R.id.dataBinding. Setting bit 0 and calling requestRebind keeps hasPendingBindings
 * true until executeBindings zeroes the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.R;

public final class VideoThumbnailBinding extends BaseVideoThumbnailBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1l;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_thumbnail_imageview, 1);
    }


    public VideoThumbnailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the slot count: slot 0 holds the root and slot 1 the single id entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sViewsWithIds));
    }
    private VideoThumbnailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (SimpleDraweeView) bindings[1]
            );
        thumbnailLayout.setTag(null);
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
