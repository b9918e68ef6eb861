/*
 * Builds a SortedSpotList from a Volley JSON response, the facility, and the ordering list given
 * at construction. The result goes to a PinnarApiHelper callback through onSuccess when its status
 * is "0", and through onError otherwise.
 */
package api.callbacks;

import java.util.List;

import app.api.model.BaseResponse;
import app.api.model.Facility;
import app.api.model.SortedSpotList;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class OrderedListJsonHandler implements VolleyRequests.JsonResponseListener {
    public final Facility source;
    /**
     * Stored by reference, so the caller's list object is the one passed to SortedSpotList when
     * the response arrives.
     */
    public final List orderList;
    public final PinnarApiHelper.ApiCallback listener;

    public OrderedListJsonHandler(Facility facility, List list, PinnarApiHelper.ApiCallback callback) {
        source = facility;
        orderList = list;
        listener = callback;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        BaseResponse b = new SortedSpotList(response, source, orderList);
        // Null or any status other than "0" reaches onError. Nothing happens without a listener.
        if ("0".equals(b.status)) {
            if (listener != null) listener.onSuccess(b);
        } else {
            if (listener != null) listener.onError(b);
        }
    }
}
