/*
 * Callback for an area-list request that picks the area whose id matches areaId and hands it to
 * the map activity's area-selection listener. The loading indicator is hidden on both success and
 * error.
 */
package jp.co.bralavel.app.pinnar.map;

import app.api.model.AreaInfo;
import app.api.model.AreaList;
import app.api.model.BaseResponse;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

/**
 * 取得したエリア一覧から指定IDのエリアを選択するコールバック
 */
public final class SpotMatchCallback implements PinnarApiHelper.ApiCallback {
    public final MapActivity activity;
    public final String areaId;

    public SpotMatchCallback(MapActivity activity, String areaId) {
        this.activity = activity;
        this.areaId = areaId;
    }

    @Override
    public void onSuccess(Object result) {
        AreaList data = (AreaList) result;
        MapActivity activity = this.activity;
        activity.hideLoading();

        // Only the first area with a matching id is selected. If no area matches, nothing happens
        // apart from hiding the loading indicator.
        for (AreaInfo areaInfo : data.areas) {
            if (areaId.equals(areaInfo.areaId)) {
                activity.searchCouponListener.onAreaSelected(areaInfo);
                break;
            }
        }
    }

    @Override
    public void onError(BaseResponse response) {
        MapActivity activity = this.activity;
        activity.hideLoading();
    }
}
