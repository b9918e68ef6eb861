/*
 * Maps the five child views of the map screen into the base fields, keeps the frame root in
 * rootLayout, and registers itself as the root view's binding. setViewModel and releaseResources
 * have no statements, so calling them changes no view and no flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.api.model.Video;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomMapView;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;

public final class MapPlaceBinding extends MapPlaceBaseBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long dirtyFlags = -1L;
    public final FrameLayout rootLayout;

    public MapPlaceBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, viewIdIndex));
    }

    private MapPlaceBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (CustomMapView) bindings[1], (ImageView) bindings[2], (HeaderView) bindings[3], (ImageView) bindings[4], (PlaceView) bindings[5]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Any nonzero value counts as pending to hasPendingBindings; this class starts at 4
            // instead of 1, but the code here reads only the zero test.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Holds the lock so this long write can't tear against a concurrent hasPendingBindings
            // read, since Java doesn't promise atomic writes of a plain long.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setViewModel(Video video) {
    }

    @Override
    public final void releaseResources() {
    }

    static {
        viewIdIndex.put(R.id.customMapView, 1);
        viewIdIndex.put(R.id.googlelogo, 2);
        viewIdIndex.put(R.id.headerview, 3);
        viewIdIndex.put(R.id.mylocation, 4);
        viewIdIndex.put(R.id.placeview, 5);
    }
}
