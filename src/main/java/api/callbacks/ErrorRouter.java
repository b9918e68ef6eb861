/*
 * An error listener that works with either of two callback types. Each constructor sets one
 * callback and leaves the other null, so onError reaches exactly one of them.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

/**
 * On a failed video call the error body reaches the callback's onError; the kind has no effect.
 */
public final class ErrorRouter implements VolleyRequests.JsonErrorListener {
    public final MovieApiClient.VideoCallback listener;
    public final MovieApiClient.ApiCallback apiListener;
    public final int kind;

    public ErrorRouter(MovieApiClient.VideoCallback listener, int kind) {
        this.listener = listener;
        this.apiListener = null;
        this.kind = kind;
    }

    public ErrorRouter(MovieApiClient.ApiCallback listener, int kind) {
        this.listener = null;
        this.apiListener = listener;
        this.kind = kind;
    }

    @Override
    public final void onError(VolleyError error, JSONObject response) {
        // The video callback goes through ResponseUtils, and the plain callback gets a
        // BaseResponse built here. Both see only the error body; the VolleyError is not read.
        if (listener != null) {
            ResponseUtils.notifyVideoCallback(response, listener);
        }
        if (apiListener != null) {
            apiListener.onError(new app.api.model.BaseResponse(response));
        }
    }
}
