/*
 * Volley error listener that passes the response body of a failed request to
 * ResponseUtils.notifyVideoCallback with the MovieApiClient video callback. Both switch branches
 * do the same, so the variant has no effect.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

public final class ErrorForwarder implements VolleyRequests.JsonErrorListener {
    public final MovieApiClient.VideoCallback listener;

    public final int variant;

    public ErrorForwarder(MovieApiClient.VideoCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onError(VolleyError error, JSONObject response) {
        // A null listener turns this into a no-op. The VolleyError argument is ignored.
        switch (variant) {
            case 0:
                if (listener != null) ResponseUtils.notifyVideoCallback(response, listener);
                break;
            default:
                if (listener != null) ResponseUtils.notifyVideoCallback(response, listener);
                break;
        }
    }
}
