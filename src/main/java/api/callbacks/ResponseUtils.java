/*
 * Two static helpers, one per callback type, used by the error listeners; both wrap the raw JSON
 * in a BaseResponse and call only onError.
 */
package api.callbacks;

import app.api.model.BaseResponse;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

/**
 * Hands a failed request's error body to a callback as a BaseResponse.
 */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    /**
     * Always reports the response as an error, never as a success.
     */
    public static void notifyVideoCallback(JSONObject jsonObject, MovieApiClient.VideoCallback callback) {
        callback.onError(new BaseResponse(jsonObject));
    }

    /**
     * Like notifyVideoCallback, this calls only onError. A null callback throws, so callers check
     * for null first, as ApiErrorRouter does.
     */
    public static void notifyHelperCallback(JSONObject jsonObject, PinnarApiHelper.ApiCallback callback) {
        callback.onError(new BaseResponse(jsonObject));
    }
}
