/*
 * Adapts HttpClientHelper's progress callback to a MovieApiClient callback. Progress numbers are
 * forwarded as status codes. Success data is parsed into a SimpleResponse and routed by its
 * status, while error data is wrapped in a plain BaseResponse.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.SimpleResponse;

import jp.co.bralavel.app.pinnar.common.HttpClientHelper;

import org.json.JSONObject;



public final class ProgressJsonCallbackAdapter implements HttpClientHelper.ProgressCallback {
    public final MovieApiClient.ApiCallback listener;

    public ProgressJsonCallbackAdapter(MovieApiClient.ApiCallback callback) {
        listener = callback;
    }

    @Override
    public final void onProgress(int num) {
        // The int received here is passed unchanged to onStatusCode.
        if (listener != null) {
            listener.onStatusCode(num);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // The cast requires the payload to be a JSONObject; any other type throws
        // ClassCastException before the listener is reached.
        JSONObject response = (JSONObject) data;
        BaseResponse b = new SimpleResponse(response);
        // A status of "0" calls onSuccess, and anything else, including null, calls onError.
        if ("0".equals(b.status)) {
            if (listener != null) listener.onSuccess(b);
        } else {
            if (listener != null) listener.onError(b);
        }
    }

    @Override
    public final void onError(Object data) {
        JSONObject response = (JSONObject) data;
        // Error payloads are wrapped in a BaseResponse and sent to onError without any status
        // check.
        if (listener != null) listener.onError(new BaseResponse(response));
    }
}
