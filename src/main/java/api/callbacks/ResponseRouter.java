package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.SimpleResponse;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

/**
 * A status-only reply of the video calls (user_video_update, user_video_delete,
 * user_block_regist): status "0" goes to onSuccess, anything else to onError. The kind has no
 * effect.
 */
public final class ResponseRouter implements VolleyRequests.JsonResponseListener {
    public final MovieApiClient.VideoCallback listener;
    public final int kind;

    public ResponseRouter(MovieApiClient.VideoCallback listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onResponse(JSONObject responseHeader, JSONObject response) {
        BaseResponse result = new SimpleResponse(response);
        if (listener == null) {
            return;
        }
        if ("0".equals(result.status)) {
            listener.onSuccess(result);
        } else {
            listener.onError(result);
        }
    }
}
