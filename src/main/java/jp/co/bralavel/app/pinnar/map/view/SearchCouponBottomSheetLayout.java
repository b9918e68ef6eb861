/*
 * Hosts a SearchCouponView inside a bottom sheet. initAttributes inflates the layout, keeps the
 * coupon view, gives it a listener, and passes the sheet itself down so the view's area grid can
 * reach it. When the sheet is hidden, the grid's items are cleared and its adapter is detached.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetLayout;

public class SearchCouponBottomSheetLayout extends BottomSheetLayout {

    public SearchCouponView couponView;
    public SearchCouponBottomSheetListener listener;

    public SearchCouponBottomSheetLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void initAttributes(AttributeSet attributeSet) {
        super.initAttributes(attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.searchcouponbottomsheetlayout, this);
        couponView = (SearchCouponView) findViewById(R.id.searchcouponview);
        couponView.setListener(new SearchCouponLayoutListener(this));
        couponView.setBottomSheetLayout(SearchCouponBottomSheetLayout.this);
    }

    @Override
    public final void onHidden() {
        // couponView is used without a null check, so initAttributes must have run before the
        // sheet is hidden. The grid's items are emptied and its adapter removed, leaving nothing
        // bound while hidden.
        CouponAreaGridView areaGridView = couponView.couponAreaGrid;
        areaGridView.items.clear();
        areaGridView.setAdapter(null);
    }

    public void setListener(SearchCouponBottomSheetListener searchCouponBottomSheetListener) {
        this.listener = searchCouponBottomSheetListener;
    }

    public static interface SearchCouponBottomSheetListener {
    }
}
