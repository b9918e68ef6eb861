/*
 * Reports a failed request to a VideoCallback via ResponseUtils.notifyVideoCallback with the
 * original request JSON; the VolleyError argument is not used.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonErrorListener;

import org.json.JSONObject;

public final class ErrorRouterJ implements JsonErrorListener {
    public final int kind;
    public final MovieApiClient.VideoCallback listener;

    public ErrorRouterJ(MovieApiClient.VideoCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onError(VolleyError error, JSONObject request) {
        // The case 0 and default branches do the same thing, so kind has no effect; with no
        // listener the failure is dropped.
        switch (kind) {
            case 0: {
                if (listener != null)
                    ResponseUtils.notifyVideoCallback(request, listener);
                break;
            }
            default: {
                if (listener != null)
                    ResponseUtils.notifyVideoCallback(request, listener);
                break;
            }
        }
    }
}
