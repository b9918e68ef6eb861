/*
 * Parses a JSON reply into one of two result types chosen by kind and reports it to an ApiCallback
 * through onSuccess or onError; the request argument is ignored.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.RankResult;
import app.api.model.SimpleResultF;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback;

import org.json.JSONObject;

public final class ApiResultRouterG implements JsonResponseListener {
    /**
     * 0 selects SimpleResultF, and every other value, such as 1 or 7, selects RankResult.
     */
    public final int kind;
    public final ApiCallback listener;

    public ApiResultRouterG(ApiCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                BaseResponse result = new SimpleResultF(response);
                // Success means a status of exactly "0"; a null status or any other value, "1" for
                // instance, is passed to onError.
                if ("0".equals(result.status)) {
                    // With a null listener the parsed result is discarded.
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
                BaseResponse result = new RankResult(response);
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
