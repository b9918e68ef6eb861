/*
 * Builds a video model from a successful Volley JSON response and reports it through a
 * MovieApiClient video callback. Variant 0 parses a VideoResponse; any other value parses a
 * VideoResponse2. The model's status then chooses between onSuccess and onError.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.VideoResponse;
import app.api.model.VideoResponse2;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

public final class JsonResultForwarderB implements VolleyRequests.JsonResponseListener {
    public final MovieApiClient.VideoCallback listener;

    public final int variant;

    public JsonResultForwarderB(MovieApiClient.VideoCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (variant) {
            case 0: {
                BaseResponse b = new VideoResponse(response);
                // Only a status exactly equal to "0" reaches onSuccess. A null or different
                // status, for example "2", reaches onError with the same model. A null listener
                // drops the result.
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
