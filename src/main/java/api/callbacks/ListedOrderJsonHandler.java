/*
 * Parses a Volley JSON response into a SpotListResult, built from that response and the spot list
 * supplied at construction. It then reports the result to a PinnarApiHelper callback: onSuccess
 * when the status is "0", onError otherwise.
 */
package api.callbacks;

import java.util.ArrayList;
import java.util.List;

import app.api.model.BaseResponse;
import app.api.model.Facility;
import app.api.model.SpotListResult;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class ListedOrderJsonHandler implements VolleyRequests.JsonResponseListener {
    /**
     * Holds the caller's list itself, not a copy. Any change the caller makes before the response
     * arrives is what SpotListResult receives.
     */
    public final List items;
    public final PinnarApiHelper.ApiCallback listener;

    public ListedOrderJsonHandler(Facility facility, ArrayList spotList, PinnarApiHelper.IndoorNaviSpotOrder order, PinnarApiHelper.ApiCallback callback) {
        items = spotList;
        listener = callback;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        BaseResponse b = new SpotListResult(response, items);
        // A null or non-"0" status goes to onError. A null listener drops the result.
        if ("0".equals(b.status)) {
            if (listener != null) listener.onSuccess(b);
        } else {
            if (listener != null) listener.onError(b);
        }
    }
}
