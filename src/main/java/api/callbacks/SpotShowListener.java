/*
 * A success listener that needs extra data at parse time: the favourite places given at
 * construction are passed into the SpotCoupon parse together with the reply.
 */
package api.callbacks;

import java.util.List;

import app.api.model.BaseResponse;
import app.api.model.Place;
import app.api.model.SpotCoupon;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

/**
 * Success listener of indoor_navi_spot_show: parses the spot and its coupon as SpotCoupon (the
 * member's favourite places fill a missing coupon thumbnail). Status "0" goes to onSuccess,
 * anything else to onError.
 */
public final class SpotShowListener implements VolleyRequests.JsonResponseListener {
    public final List<Place> places;
    public final PinnarApiHelper.ApiCallback callback;

    public SpotShowListener(List places, PinnarApiHelper.ApiCallback callback) {
        this.places = places;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseHeader, JSONObject responseBody) {
        // The places list is kept by reference, not copied here, so the parse sees whatever the
        // list holds when the reply arrives.
        BaseResponse result = new SpotCoupon(responseBody, places);
        if (callback == null) {
            return;
        }
        // A null status, or any status other than "0", is reported through onError; with no
        // callback the parsed result is dropped.
        if ("0".equals(result.status)) {
            callback.onSuccess(result);
        } else {
            callback.onError(result);
        }
    }
}
