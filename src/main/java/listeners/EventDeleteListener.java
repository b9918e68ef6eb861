/*
 * Turns the JSON reply body into a BaseResponse and routes it by its status to the ApiCallback.
 */
package listeners;

import app.api.model.BaseResponse;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

/**
 * Success listener of user_event_delete: a status-only reply; "0" goes to onSuccess, anything
 * else to onError. The kind has no effect.
 */
public final class EventDeleteListener implements VolleyRequests.JsonResponseListener {
    public final PinnarApiHelper.ApiCallback callback;
    public final int kind;

    public EventDeleteListener(PinnarApiHelper.ApiCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResponse(JSONObject responseHeader, JSONObject responseBody) {
        // The body is parsed before the null check, so with no callback the reply is parsed but
        // nothing is called.
        BaseResponse result = new BaseResponse(responseBody);
        if (callback == null) {
            return;
        }
        // The status is compared as the string "0", so a null status counts as an error.
        if ("0".equals(result.status)) {
            callback.onSuccess(result);
        } else {
            callback.onError(result);
        }
    }
}
