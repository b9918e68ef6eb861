/*
 * Forwards a failed shop request to its callback as a parsed error response.
 */
package handlers;

import com.android.volley.VolleyError;

import app.api.model.BaseResponse;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

/**
 * Error listener of the shop requests: the error body reaches the callback as a BaseResponse.
 * The kind has no effect.
 */
public final class ShopListErrorHandler implements VolleyRequests.JsonErrorListener {
    public final PinnarApiHelper.ParamApiCallback callback;
    public final int kind;

    public ShopListErrorHandler(PinnarApiHelper.ParamApiCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onError(VolleyError error, JSONObject responseBody) {
        // With a null callback the failure is dropped and nothing is reported. The VolleyError
        // itself is never passed on; the callback gets only the response body, wrapped in a
        // BaseResponse.
        if (callback != null) {
            callback.onError(new BaseResponse(responseBody));
        }
    }
}
