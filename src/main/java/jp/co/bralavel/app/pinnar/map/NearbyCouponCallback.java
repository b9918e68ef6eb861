/*
 * Shows coupon search results in the map activity, choosing the list title and header segment from
 * the search type it was built with. A NEAR search uses the near title and opens the list or map
 * segment according to listMode. An AREA search puts area into the title and always opens the
 * list. Any other type only hides the loading indicator, and errors hide loading and show the
 * response's message.
 */
package jp.co.bralavel.app.pinnar.map;

import java.util.List;

import app.api.model.BaseResponse;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;

/**
 * クーポン検索結果表示クラス
 */
public final class NearbyCouponCallback implements PinnarApiHelper.ApiCallback {

    public final AbstractMapActivity activity;
    public final PinnarApiHelper.CouponSearchType searchType;
    /**
     * Read only for NEAR searches.
     */
    public final boolean listMode;
    public final String area;

    public NearbyCouponCallback(AbstractMapActivity activity, PinnarApiHelper.CouponSearchType searchType, boolean listMode, String area) {
        this.activity = activity;
        this.searchType = searchType;
        this.listMode = listMode;
        this.area = area;
    }

    @Override
    public void onSuccess(Object result) {
        List list = (List) result;
        AbstractMapActivity activity = this.activity;
        activity.hideLoading();
        if (searchType == PinnarApiHelper.CouponSearchType.NEAR)
            activity.showCouponList(activity.getString(R.string.mapoutdoorheadercouponview_near), listMode ? MapHeaderView.SegmentItem.LIST : MapHeaderView.SegmentItem.MAP, list);
        else if (searchType == PinnarApiHelper.CouponSearchType.AREA)
            activity.showCouponList(activity.getString(R.string.mapoutdoorheadercouponview_area, area), MapHeaderView.SegmentItem.LIST, list);
    }

    @Override
    public void onError(BaseResponse error) {
        PinnarBaseActivity activity = this.activity;
        activity.hideLoading();
        activity.showMessage(error.getErrorMessage(activity));
    }
}
