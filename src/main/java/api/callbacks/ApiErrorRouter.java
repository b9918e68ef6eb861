/*
 * An error listener for requests made through the API helper: it turns the error body into a
 * BaseResponse via ResponseUtils and passes it to the callback's onError.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

/**
 * On a failed request the error body reaches the callback's onError; the kind has no effect.
 */
public final class ApiErrorRouter implements VolleyRequests.JsonErrorListener {
    public final PinnarApiHelper.ApiCallback listener;
    public final int kind;

    public ApiErrorRouter(PinnarApiHelper.ApiCallback listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onError(VolleyError error, JSONObject response) {
        // With no callback the error is dropped. The VolleyError itself is never read, only the
        // body.
        if (listener != null) {
            ResponseUtils.notifyHelperCallback(response, listener);
        }
    }
}
