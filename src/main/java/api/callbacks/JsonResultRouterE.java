/*
 * Parses a JSON reply into a result type chosen by kind and reports it to a VideoCallback through
 * onSuccess or onError; the request object goes unused.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.SimpleResultG;
import app.api.model.SimpleResultI;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;

import org.json.JSONObject;

public final class JsonResultRouterE implements JsonResponseListener {
    /**
     * 0 selects SimpleResultI, and any other value, such as 1 or -1, selects SimpleResultG.
     */
    public final int kind;
    public final MovieApiClient.VideoCallback listener;

    public JsonResultRouterE(MovieApiClient.VideoCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                BaseResponse result = new SimpleResultI(response);
                // Only the exact status "0" is success; a null status or any other string goes to
                // onError.
                if ("0".equals(result.status)) {
                    // A null listener means the parsed result reaches no one.
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if(listener != null)
                        listener.onError(result);
                }
                break;
            }
            default: {
                BaseResponse result = new SimpleResultG(response);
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
