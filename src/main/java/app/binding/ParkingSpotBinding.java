/*
 * Binds a parking spot panel to the views of ButtonBarBinding. mapBindings fills six slots: slots
 * 1 to 5 through viewIdMap, and slot 0, a LinearLayout, through its tag, which the constructor
 * clears. Four slots go to the superclass, and the binding registers itself on the root and
 * schedules a rebind that only resets the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;

public final class ParkingSpotBinding extends ButtonBarBinding {

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.Title, 1);
        viewIdMap.put(R.id.parkingSpot, 2);
        viewIdMap.put(R.id.parkingNavi, 3);
        viewIdMap.put(R.id.parkingRegist, 4);
        viewIdMap.put(R.id.parkingDelete, 5);
    }

    public long dirtyFlags;

    public ParkingSpotBinding(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, viewIdMap));
    }

    private ParkingSpotBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Passed in the superclass's order: the buttons with ids parkingDelete, parkingNavi and
        // parkingRegist, then the parkingSpot text; slot 1, the Title text, is not passed on.
        super(bindingComponent, root,

                (CustomButton) bindings[5],
                (CustomButton) bindings[3],
                (CustomButton) bindings[4],
                (TextView) bindings[2]
        );
        this.dirtyFlags = -1L;

        TextView title = (TextView) bindings[1];
        ((LinearLayout) bindings[0]).setTag(null);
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
