/*
 * Routes a failed request to a VideoCallback by giving ResponseUtils.notifyVideoCallback the
 * request JSON and the callback; the VolleyError is left unused.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonErrorListener;

import org.json.JSONObject;

public final class ErrorRouterH implements JsonErrorListener {
    public final int kind;
    public final MovieApiClient.VideoCallback listener;

    public ErrorRouterH(MovieApiClient.VideoCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onError(VolleyError error, JSONObject request) {
        // Both branches make the same call, so kind makes no difference; when the listener is null
        // nothing is reported.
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
