/*
 * Holds the bottom-sheet layout it was built for and adds no callback methods of its own.
 */
package jp.co.bralavel.app.pinnar.map.view;

/**
 * SearchCouponBottomSheetLayout用のSearchCouponViewリスナー.
 */
public final class SearchCouponLayoutListener implements SearchCouponView.SearchCouponListener {
    public final SearchCouponBottomSheetLayout layout;


    public SearchCouponLayoutListener(SearchCouponBottomSheetLayout layout) {
        this.layout = layout;
    }

}
