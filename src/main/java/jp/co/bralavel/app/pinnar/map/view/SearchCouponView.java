/*
 * Shows a coupon search panel made of two buttons, a title and an area grid, inflated and looked
 * up once in the constructor. The grid gets a result listener and the view owns a gesture
 * detector, both built around this view. setBottomSheetLayout and setData simply pass through to
 * the grid, and setData also writes the area count into the title.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import app.api.model.AreaInfo;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetLayout;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;

public class SearchCouponView extends LinearLayout {

    public CouponAreaGridView couponAreaGrid;
    public CustomButton myCouponButton;
    public CustomButton nearButton;
    public SearchCouponListener listener;
    public TextView titleText;
    public GestureDetector gestureDetector;

    public SearchCouponView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(1);
        setGravity(1);
        LayoutInflater.from(getContext()).inflate(R.layout.searchcouponview, this);
        myCouponButton = (CustomButton) findViewById(R.id.mycoupon);
        nearButton = (CustomButton) findViewById(R.id.near);
        titleText = (TextView) findViewById(R.id.titlegrid);
        couponAreaGrid = (CouponAreaGridView) findViewById(R.id.couponareagridview);
        couponAreaGrid.setListener(new SearchCouponResultListener(this));
        gestureDetector = new GestureDetector(getContext(), new SearchCouponGestureListener(this));

        // The locale is compared by reference with Locale.US. Any other locale object limits both
        // buttons to one line.
        if (App.getLocale() != Locale.US) {
            myCouponButton.setMaxLines(1);
            nearButton.setMaxLines(1);
        }
    }

    public void setBottomSheetLayout(BottomSheetLayout bottomSheetLayout) {
        couponAreaGrid.setBottomSheetLayout(bottomSheetLayout);
    }

    public void setData(List<AreaInfo> areaInfo) {
        couponAreaGrid.setData(areaInfo);
        // A null list is still passed to the grid but leaves the title unchanged.
        if (titleText != null && areaInfo != null) {
            Resources resources = getResources();
            // The title is the searchcouponview_area string followed by " (%d)" and formatted with
            // the list size, so three areas append " (3)".
            String str = (new StringBuilder()).append(resources.getString(R.string.searchcouponview_area)).append(" (%d)").toString();
            titleText.setText(String.format(str, new Object[]{Integer.valueOf(areaInfo.size())}));
        }
    }

    public void setListener(SearchCouponListener searchCouponListener) {
        this.listener = searchCouponListener;
    }

    public static interface SearchCouponListener {
    }
}
