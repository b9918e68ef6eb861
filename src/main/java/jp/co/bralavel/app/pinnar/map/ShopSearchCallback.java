/*
 * Handles the result of a shop lookup on the map. On success it shows the place as the destination
 * when the shop has coordinates, and it can then open the matching detail screen. The openDetail
 * and shopType values chosen at construction decide whether a screen opens and which one.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.Shop;

/**
 * 店舗検索時のコールバック
 */
public final class ShopSearchCallback implements PinnarApiHelper.ParamApiCallback<Shop, CouponInfo> {
    public final MapActivity activity;
    public final boolean openDetail;
    public final PinnarApiHelper.ShopType shopType;

    public ShopSearchCallback(MapActivity activity, boolean openDetail, PinnarApiHelper.ShopType shopType) {
        this.activity = activity;
        this.openDetail = openDetail;
        this.shopType = shopType;
    }

    @Override
    public final void onSuccess(Shop data, CouponInfo couponInfo) {
        // The marker data is built from the coupon info, not from the Shop, while the coordinate
        // check below reads the Shop.
        PlaceData placeData = PlaceData.valueOf(couponInfo);
        MapActivity activity = this.activity;

        activity.hideLoading();
        // Both coordinates must be non-zero. For example, latitude 35.6 with longitude 0.0 shows
        // no destination, but the detail screen can still open.
        if(data.latitude != 0.0 && data.longitude != 0.0) {
            activity.showDestination(placeData, false);
        }
        if(openDetail) {
            // Only NORMAL and FACILITY open a screen; any other ShopType opens nothing even when
            // openDetail is true.
            if(shopType == PinnarApiHelper.ShopType.NORMAL) {
                // Both detail screens receive the same two extras, so their keys must match what
                // ShopDetailActivity and FacilityDetailActivity read.
                activity.startActivity(new Intent(activity, ShopDetailActivity.class)
                        .putExtra("EXTRA_SHOPDATA", data)
                        .putExtra("EXTRA_COUPONDATA", couponInfo));
            } else if(shopType == PinnarApiHelper.ShopType.FACILITY) {
                activity.startActivity(new Intent(activity, FacilityDetailActivity.class)
                        .putExtra("EXTRA_SHOPDATA", data)
                        .putExtra("EXTRA_COUPONDATA", couponInfo));
            }
        }
    }

    @Override
    public final void onError(BaseResponse error) {
        MapActivity activity = this.activity;
        activity.hideLoading();
        activity.showMessage(error.getErrorMessage(activity));
    }
}
