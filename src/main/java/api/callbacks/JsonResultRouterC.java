/*
 * Turns a request's JSON reply into one of two result types picked by kind and delivers it to a
 * VideoCallback as a success or an error; the request JSON is ignored.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.BlockedMemberList;
import app.api.model.SimpleResultE;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonResponseListener;

import org.json.JSONObject;

public final class JsonResultRouterC implements JsonResponseListener {
    /**
     * 0 selects BlockedMemberList, and any other value, for example 2, selects SimpleResultE.
     */
    public final int kind;
    public final MovieApiClient.VideoCallback listener;

    public JsonResultRouterC(MovieApiClient.VideoCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (kind) {
            case 0: {
                BaseResponse result = new BlockedMemberList(response);
                // Success requires the status to be exactly "0"; a null status or "1" takes the
                // onError branch without throwing.
                if ("0".equals(result.status)) {
                    // With no listener the result is built and then discarded.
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
                BaseResponse result = new SimpleResultE(response);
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
