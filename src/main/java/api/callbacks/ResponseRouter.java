/*
 * A success listener for replies that carry only a status, working with either of two callback
 * types. One reply object is parsed and handed to whichever callback was set.
 */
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
    public final MovieApiClient.ApiCallback apiListener;
    public final int kind;

    public ResponseRouter(MovieApiClient.VideoCallback listener, int kind) {
        this.listener = listener;
        this.apiListener = null;
        this.kind = kind;
    }

    /**
     * Each constructor sets only one callback, so in onResponse one of the two blocks always does
     * nothing.
     */
    public ResponseRouter(MovieApiClient.ApiCallback listener, int kind) {
        this.listener = null;
        this.apiListener = listener;
        this.kind = kind;
    }

    @Override
    public final void onResponse(JSONObject responseHeader, JSONObject response) {
        // The reply is always parsed as SimpleResponse, whichever call it answers, so only its
        // status is relied on.
        BaseResponse result = new SimpleResponse(response);
        // The plain callback is served first. Its block does not return, so the video block below
        // is still reached and returns on its null listener.
        if (apiListener != null) {
            if ("0".equals(result.status)) {
                apiListener.onSuccess(result);
            } else {
                apiListener.onError(result);
            }
        }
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
