/*
 * Parses the JSON reply of a request into a result type chosen by kind and reports it to a
 * VideoCallback through onSuccess or onError; the request argument is not read.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.SimpleResponse;
import app.api.model.VideoResponse2;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;

import org.json.JSONObject;

public final class JsonResultRouterA implements JsonResponseListener {
    /**
     * 0 selects SimpleResponse, and any other value, such as 1, selects VideoResponse2.
     */
    public final int kind;
    public final MovieApiClient.VideoCallback listener;

    public JsonResultRouterA(MovieApiClient.VideoCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                BaseResponse result = new SimpleResponse(response);
                // Only a status of exactly "0" is success; null and every other value go to
                // onError.
                if ("0".equals(result.status)) {
                    // A null listener leaves the parsed result unused.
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
                BaseResponse result = new VideoResponse2(response);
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
}
