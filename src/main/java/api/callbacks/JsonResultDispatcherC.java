/*
 * Turns a successful Volley JSON response into a typed model and routes it to a PinnarApiHelper
 * callback. The variant fixed at construction picks the model: 0 parses an AreaList, and any other
 * value parses an EventList. The parsed model's status then decides between onSuccess and onError.
 */
package api.callbacks;

import app.api.model.AreaList;
import app.api.model.BaseResponse;
import app.api.model.EventList;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class JsonResultDispatcherC implements VolleyRequests.JsonResponseListener {
    public final PinnarApiHelper.ApiCallback listener;

    public final int variant;

    public JsonResultDispatcherC(PinnarApiHelper.ApiCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (variant) {
            case 0: {
                BaseResponse b = new AreaList(response);
                // Only a status exactly equal to the string "0" counts as success. A null status
                // or any other value, say "1", goes to onError. With a null listener the parsed
                // model is simply dropped.
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
            default: {
                BaseResponse b = new EventList(response);
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
        }
    }
}
