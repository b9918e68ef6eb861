/*
 * Takes the area list from a coupon search, fills the coupon view of the search bottom sheet with
 * it, and reveals the sheet after the next layout pass. On error it hides the loading indicator
 * and shows the response's message on the same activity.
 */
package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import java.util.ArrayList;

import app.api.model.AreaList;
import app.api.model.BaseResponse;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.view.SearchCouponBottomSheetLayout;
import app.util.AppUtils;

/**
 * クーポン検索表示クラス
 */
public final class CouponSearchCallback implements PinnarApiHelper.ApiCallback {

    public final AbstractMapActivity activity;
    public final boolean animate;

    public CouponSearchCallback(AbstractMapActivity activity) {
        this.activity = activity;
        this.animate = true;
    }

    @Override
    public void onSuccess(Object result) {
        AreaList list = (AreaList) result;
        AbstractMapActivity activity = this.activity;
        activity.hideLoading();
        SearchCouponBottomSheetLayout searchCouponLayout = activity.searchCouponSheet;
        ArrayList areas = list.areas;
        // animate is set only in the constructor and is always true; the runnable passes it on as
        // the flag for show.
        SearchCouponVisibilityRunnable runnable = new SearchCouponVisibilityRunnable(this, animate);
        searchCouponLayout.couponView.setData(areas);
        // INVISIBLE rather than GONE keeps the sheet in layout while it is hidden, so it can
        // measure the new areas before the runnable calls show.
        searchCouponLayout.setVisibility(View.INVISIBLE);
        AppUtils.runOnNextLayout(searchCouponLayout, runnable);
    }

    @Override
    public void onError(BaseResponse error) {
        PinnarBaseActivity activity = this.activity;
        activity.hideLoading();
        activity.showMessage(error.getErrorMessage(activity));
    }
}
