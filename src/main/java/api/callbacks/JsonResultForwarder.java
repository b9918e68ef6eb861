/*
 * Parses each successful Volley JSON response into a VideoResponse2 and reports it through a
 * MovieApiClient video callback. The variant is stored, but case 0 and the default branch build
 * the same model and apply the same status check, so every variant behaves identically.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse2;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

public final class JsonResultForwarder implements VolleyRequests.JsonResponseListener {
    public final MovieApiClient.VideoCallback listener;

    public final int variant;

    public JsonResultForwarder(MovieApiClient.VideoCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (variant) {
            case 0: {
                BaseResponse b = new VideoResponse2(response);
                // Success requires a status string of exactly "0". Null or any other value sends
                // the model to onError. Nothing is called when listener is null.
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
            default: {
                BaseResponse b = new VideoResponse2(response);
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
        }
    }
}
