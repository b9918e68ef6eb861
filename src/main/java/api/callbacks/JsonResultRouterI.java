/*
 * Parses a JSON reply into a result type chosen by kind and reports it to a VideoCallback through
 * onSuccess or onError; the request argument is never read.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.GenreItemList;
import app.api.model.VideoResponse2;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;

import org.json.JSONObject;

public final class JsonResultRouterI implements JsonResponseListener {
    /**
     * 0 selects VideoResponse2, and any other value, such as 1, selects GenreItemList.
     */
    public final int kind;
    public final MovieApiClient.VideoCallback listener;

    public JsonResultRouterI(MovieApiClient.VideoCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                BaseResponse result = new VideoResponse2(response);
                // Only the exact status "0" counts as success; null and every other value go to
                // onError.
                if ("0".equals(result.status)) {
                    // If the listener is null, the parsed result is not delivered.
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
                BaseResponse result = new GenreItemList(response);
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
}
