/*
 * Handles both outcomes of one request. onResponse parses the JSON reply and reports success or
 * error to an ApiCallback. onError handles a failed request by handing the original request JSON
 * and the callback to ResponseUtils. Because the class implements both listener interfaces, one
 * instance can serve both paths, and the same kind and callback then govern each of them.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.ErrorDispatch;
import app.api.model.StatusResult;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonErrorListener;
import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback;

import org.json.JSONObject;

public final class DualResultRouterA implements JsonResponseListener, JsonErrorListener {
    /**
     * For replies, 0 selects StatusResult and any other value selects ErrorDispatch; on the
     * failure path kind changes nothing.
     */
    public final int kind;
    public final ApiCallback listener;

    public DualResultRouterA(ApiCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                BaseResponse result = new StatusResult(response);
                // A status of exactly "0" is success; null or any other value reaches onError.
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
            default: {
                BaseResponse result = new ErrorDispatch(response);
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
        }
    }

    /**
     * Only the request JSON is forwarded; the VolleyError itself is not passed on, and with a null
     * listener the failure is not reported at all.
     */
    @Override
    public void onError(VolleyError error, JSONObject request) {
        switch (kind) {
            case 0: {
                if (listener != null)
                    ResponseUtils.notifyHelperCallback(request, listener);
                break;
            }
            case 1: {
                if (listener != null)
                    ResponseUtils.notifyHelperCallback(request, listener);
                break;
            }
            default: {
                if (listener != null)
                    ResponseUtils.notifyHelperCallback(request, listener);
                break;
            }
        }
    }
}
