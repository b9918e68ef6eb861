/*
 * A success listener for like and unlike calls. The variant picks the reply's result type, and the
 * status picks between onSuccess and onError on the video callback, which may be null.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.LikeResponse;
import app.api.model.UnlikeResponse;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

/**
 * Parses a like reply as LikeResponse for variant 0, or an unlike reply as UnlikeResponse for any
 * other value.
 */
public final class LikeResultRouter implements VolleyRequests.JsonResponseListener {
    public final MovieApiClient.VideoCallback listener;

    public final int variant;

    public LikeResultRouter(MovieApiClient.VideoCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        // Only variant 0 means a like; 1, -1 or any other value is parsed as an unlike reply.
        BaseResponse b = variant == 0 ? new LikeResponse(response) : new UnlikeResponse(response);
        // Only the string "0" counts as success.
        if ("0".equals(b.status)) {
            // A null listener drops the result, which has already been parsed.
            if (listener != null) listener.onSuccess(b);
        } else {
            if (listener != null) listener.onError(b);
        }
    }
}
