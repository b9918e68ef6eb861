/*
 * A bottom sheet that inflates its own content in initAttributes, wires the facility list back to
 * itself with a listener and a back-reference, and keeps a second gesture detector built on a tap
 * listener. When the sheet is hidden it empties the list and detaches the adapter, so the next
 * data set starts from nothing.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetLayout;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;

public class IndoorNaviFacilityBottomSheetLayout extends BottomSheetLayout {

    public IndoorNaviFacilityListView facilityList;
    public CustomButton usageButton;
    public BottomSheetListener listener;
    public GestureDetector gestureDetector2;

    public IndoorNaviFacilityBottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        // The layout must be inflated before the findViewById calls below, or both lookups find
        // nothing.
        LayoutInflater.from(getContext()).inflate(R.layout.indoornavifacilitybottomsheetlayout, this);

        facilityList = findViewById(R.id.indoornavifacilitylistview);
        usageButton = findViewById(R.id.usage);

        facilityList.setListener(new IndoorNaviFacilityListener(this));
        facilityList.setBottomSheetLayout(this);

        gestureDetector2 = new GestureDetector(getContext(), new IndoorNaviFacilityTapListener(this));
    }

    @Override
    public final void onHidden() {
        // Clearing items and detaching the adapter means nothing of the old list is drawn until
        // setData attaches the adapter again.
        facilityList.items.clear();
        facilityList.setAdapter(null);
    }

    public void setListener(BottomSheetListener listener) {
        this.listener = listener;
    }

    public interface BottomSheetListener {
    }
}
