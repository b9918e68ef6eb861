/*
 * Parses a Volley JSON reply into a model chosen by type and routes it to a VideoCallback. Type 0
 * builds a CountListResponse and any other type builds a TimeResult. A status of "0" goes to
 * onSuccess and anything else goes to onError.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.CountListResponse;
import app.api.model.TimeResult;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

public final class VideoResponseListener implements VolleyRequests.JsonResponseListener {
    public final int type;

    public final MovieApiClient.VideoCallback callback;

    public VideoResponseListener(MovieApiClient.VideoCallback callback, int type) {
        super();
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void onResponse(JSONObject requestJson, JSONObject response) {
        int type = this.type;
        MovieApiClient.VideoCallback callback = this.callback;

        // For example, type 0 with status "0" calls onSuccess(CountListResponse), and type 1 with
        // status "3" calls onError(TimeResult).
        switch (type) {
            case 0:
                BaseResponse countResponse = new CountListResponse(response);
                // Comparing from the literal side keeps a null status from throwing, so it is
                // routed to onError.
                if ("0".equals(countResponse.status)) {
                    // With a null callback the reply is parsed and then discarded.
                    if (callback != null)
                        callback.onSuccess(countResponse);
                } else if (callback != null) {
                    callback.onError(countResponse);
                }
                break;
            default:
                // Every type other than 0 falls here, including negative values.
                BaseResponse result = new TimeResult(response);
                if ("0".equals(result.status)) {
                    if (callback != null)
                        callback.onSuccess(result);
                } else if (callback != null) {
                    callback.onError(result);
                }
                break;
        }
    }
}
