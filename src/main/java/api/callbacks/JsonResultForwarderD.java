/*
 * Turns a successful Volley JSON response into a typed model and reports it to a MovieApiClient
 * video callback. Variant 0 parses a KeywordList; every other value parses a VideoResponse2. The
 * parsed status then decides which callback method runs.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.KeywordList;
import app.api.model.VideoResponse2;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

public final class JsonResultForwarderD implements VolleyRequests.JsonResponseListener {
    public final MovieApiClient.VideoCallback listener;

    public final int variant;

    public JsonResultForwarderD(MovieApiClient.VideoCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (variant) {
            case 0: {
                BaseResponse b = new KeywordList(response);
                // Only the exact string "0" counts as success. Null or any other value, such as
                // "1", sends the model to onError. With no listener, nothing is reported.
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
