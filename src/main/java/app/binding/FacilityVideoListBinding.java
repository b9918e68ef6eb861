/*
 * Binds a video list screen's layout to the views AlertListBinding declares. The public
 * constructor has mapBindings gather nine views into slots, by the ids in viewIdMap or, for slots
 * 0 and 1, by their binding tags. The private constructor hands the slots to the superclass,
 * clears the tags on slots 0 and 1, registers itself on the root view and schedules a first
 * rebind. No variables are bound, so executeBindings only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.newindoor.view.header.AlertView;

public final class FacilityVideoListBinding extends AlertListBinding {

    /**
     * Maps each view id to its slot index; slots 0 and 1 have no id entry here.
     */
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.header, 2);
        viewIdMap.put(R.id.headerview, 3);
        viewIdMap.put(R.id.alert, 4);
        viewIdMap.put(R.id.empty_text, 5);
        viewIdMap.put(R.id.imageViewEmpty, 6);
        viewIdMap.put(R.id.swipeContainer, 7);
        viewIdMap.put(R.id.facility_video_recycler_view, 8);
    }

    public long dirtyFlags;

    public FacilityVideoListBinding(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, viewIdMap));
    }

    private FacilityVideoListBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(bindingComponent, root,

                (AlertView) bindings[4],
                (TextView) bindings[5],
                (RecyclerView) bindings[8],
                (HeaderView) bindings[3],
                (ImageView) bindings[6],
                (LinearLayout) bindings[1],
                (SwipeRefreshLayout) bindings[7]
              );
        // Holds -1 while the superclass is built, then 1 once setup is done, so hasPendingBindings
        // reports true until the first executeBindings runs.
        this.dirtyFlags = -1L;


        this.parkingSpotLayout.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        LinearLayout header=(LinearLayout) bindings[2];
        // Lets the data binding library find this binding again from the root view.
        root.setTag(R.id.dataBinding,this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();

    }





    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }






}
