/*
 * Forwards the JSON body of a failed Volley request to ResponseUtils.notifyVideoCallback, together
 * with the MovieApiClient video callback stored at construction. Case 0 and the default branch are
 * identical, so any variant behaves the same.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

public final class ErrorForwarderB implements VolleyRequests.JsonErrorListener {
    public final MovieApiClient.VideoCallback listener;

    public final int variant;

    public ErrorForwarderB(MovieApiClient.VideoCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onError(VolleyError error, JSONObject response) {
        // Nothing happens when listener is null. Only the response object is passed on; the error
        // is ignored.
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
