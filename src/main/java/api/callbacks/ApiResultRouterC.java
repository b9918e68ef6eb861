/*
 * Parses the JSON reply of a finished request into one of three result types and passes it to an
 * ApiCallback as a success or an error. The result type and the callback are both fixed when the
 * router is built, so each instance serves one kind of request. The request object handed to
 * onResponse is not read.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.ConfigResult;
import app.api.model.CouponResult;
import app.api.model.StampResult;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback;

import org.json.JSONObject;

public final class ApiResultRouterC implements JsonResponseListener {
    /**
     * Picks the parser: 0 builds a StampResult, 1 a CouponResult, and any other value, for example
     * 2 or -1, a ConfigResult.
     */
    public final int kind;
    public final ApiCallback listener;

    public ApiResultRouterC(ApiCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                BaseResponse result = new StampResult(response);
                // Only the exact status "0" counts as success, so null, "00" or " 0" go to
                // onError; calling equals on the literal cannot throw when the status is null.
                if ("0".equals(result.status)) {
                    // Without a listener the reply is still parsed, then dropped.
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null)
                        listener.onError(result);
                }
                break;
            }
            case 1: {
                BaseResponse result = new CouponResult(response);
                if ("0".equals(result.status)) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if(listener != null)
                        listener.onError(result);
                }
                break;
            }
            default: {
                BaseResponse result = new ConfigResult(response);
                if ("0".equals(result.status)) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null)
                        listener.onError(result);
                }
                break;
            }
        }
    }
}
