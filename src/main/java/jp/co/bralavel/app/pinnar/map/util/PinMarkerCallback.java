/*
 * Handles a coupon list from a PinnarApiHelper request. For each coupon that has a pin image, it
 * reports an ADD change to the marker listener of the shared MarkerImageManager, then signals
 * onCleared. The listener is read through a reference each time, so it may be gone between calls.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.text.TextUtils;

import java.lang.ref.Reference;
import java.util.List;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import app.api.model.BaseResponse;
import app.api.model.CouponInfo;

public final class PinMarkerCallback implements PinnarApiHelper.ApiCallback {

    public final MarkerImageManager markerImageManager = MarkerImageManager.InstanceHolder.INSTANCE;

    @Override
    public void onSuccess(Object response) {
        // A response that is not a List throws ClassCastException here; elements of another type
        // fail when iterated.
        List<CouponInfo> coupons = (List<CouponInfo>) response;
        for (CouponInfo coupon : coupons) {
            if (!TextUtils.isEmpty(coupon.pinImg)) {
                MarkerImageManager.Tag tag = MarkerImageManager.Tag.ADD;
                PlaceData place = PlaceData.mapPinValueOf(coupon);
                Reference listenerRef = markerImageManager.listener;
                MarkerImageManager.MarkerListener listener =
                        listenerRef != null ? (MarkerImageManager.MarkerListener) listenerRef.get() : null;
                if (listener != null) {
                    listener.onMarkerChanged(tag, place);
                }
            }
        }
        // onCleared is sent after the loop even when the list is empty or no coupon has a pin
        // image.
        Reference listenerRef = markerImageManager.listener;
        MarkerImageManager.MarkerListener listener =
                listenerRef != null ? (MarkerImageManager.MarkerListener) listenerRef.get() : null;
        if (listener != null) {
            listener.onCleared();
        }
    }

    @Override
    public void onError(BaseResponse error) {

    }
}
