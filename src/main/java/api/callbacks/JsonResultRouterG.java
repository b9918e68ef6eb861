/*
 * Builds one of two result types from a JSON reply according to kind and passes it to a
 * VideoCallback as a success or an error; the request argument is not consulted.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.SimpleResultH;
import app.api.model.SimpleResultK;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;

import org.json.JSONObject;

public final class JsonResultRouterG implements JsonResponseListener {
    /**
     * 0 selects SimpleResultK, and every other value, for example 1, selects SimpleResultH.
     */
    public final int kind;
    public final MovieApiClient.VideoCallback listener;

    public JsonResultRouterG(MovieApiClient.VideoCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                BaseResponse result = new SimpleResultK(response);
                // A status of exactly "0" is success; null or "2" falls to onError, and equals on
                // the literal is safe from null.
                if ("0".equals(result.status)) {
                    // Without a listener the result is simply dropped.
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
                BaseResponse result = new SimpleResultH(response);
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
