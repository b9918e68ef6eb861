/*
 * Handles both the reply and the failure of one request for an ApiCallback. onResponse parses the
 * JSON into one of three result types picked by kind and calls onSuccess or onError depending on
 * its status. onError skips parsing and hands the request JSON and the callback to
 * ResponseUtils.notifyHelperCallback.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.BasicResult;
import app.api.model.FacilityResponse;
import app.api.model.StatusResult;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonErrorListener;
import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback;

import org.json.JSONObject;

public final class DualResultRouterE implements JsonResponseListener, JsonErrorListener {
    /**
     * Reply parser choice: 0 gives FacilityResponse, 1 gives BasicResult, and any other value,
     * e.g. 2 or -5, gives StatusResult.
     */
    public final int kind;
    public final ApiCallback listener;

    public DualResultRouterE(ApiCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                BaseResponse result = new FacilityResponse(response);
                // Success needs the status to equal "0" exactly; a null status takes the error
                // branch instead of throwing.
                if ("0".equals(result.status)) {
                    // A missing listener means the parsed result goes nowhere.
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
                BaseResponse result = new BasicResult(response);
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
                BaseResponse result = new StatusResult(response);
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

    /**
     * The VolleyError is not forwarded, only the request JSON.
     */
    @Override
    public void onError(VolleyError error, JSONObject request) {
        // All three cases make the same call, so for failures kind does not change the outcome; a
        // null listener suppresses the report.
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
