/*
 * Forwards an area picked in the search-coupon grid to the activity's onAreaSelected. The activity
 * is reached through the view's listener cast to SearchCouponLayoutListener, then its layout
 * listener cast to AbstractMapActivity.SearchCouponCallback. The pick is dropped when either
 * listener is null.
 */
package jp.co.bralavel.app.pinnar.map.view;

import jp.co.bralavel.app.pinnar.common.view.BottomSheetGridView;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import app.api.model.AreaInfo;

public final class SearchCouponResultListener implements BottomSheetGridView.ItemCallback {
    public final SearchCouponView view;

    public SearchCouponResultListener(SearchCouponView view) {
        this.view = view;
    }

    @Override
    public final void onSelected(Object item) {
        AreaInfo areaInfo = (AreaInfo) item;
        if (view.listener != null) {
            SearchCouponBottomSheetLayout.SearchCouponBottomSheetListener parentListener =
                    ((SearchCouponLayoutListener) view.listener).layout.listener;
            if (parentListener != null) {
                ((AbstractMapActivity.SearchCouponCallback) parentListener).onAreaSelected(areaInfo);
            }
        }
    }
}
