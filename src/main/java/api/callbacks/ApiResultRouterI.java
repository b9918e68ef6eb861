/*
 * Parses a JSON reply into one of two result types chosen by kind and reports it to an ApiCallback
 * through onSuccess or onError; the request argument is never used.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.MessageResult;
import app.api.model.SimpleResultJ;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback;

import org.json.JSONObject;

public final class ApiResultRouterI implements JsonResponseListener {
    /**
     * 0 selects SimpleResultJ, and any other value, for example 1 or 3, selects MessageResult.
     */
    public final int kind;
    public final ApiCallback listener;

    public ApiResultRouterI(ApiCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                BaseResponse result = new SimpleResultJ(response);
                // Only the exact string "0" is success, so a null status or "01" takes the onError
                // branch without throwing.
                if ("0".equals(result.status)) {
                    // If no listener was given, the result is built and then left unused.
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null)
                        listener.onError(result);
                }
                break;
            }
            default: {
                BaseResponse result = new MessageResult(response);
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
