/*
 * Forwards a failed request to an ApiCallback by passing the request JSON and the callback to
 * ResponseUtils.notifyHelperCallback; the VolleyError is not passed on.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonErrorListener;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback;

import org.json.JSONObject;

public final class ErrorRouterHApi implements JsonErrorListener {
    public final int kind;
    public final ApiCallback listener;

    public ErrorRouterHApi(ApiCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onError(VolleyError error, JSONObject request) {
        // Both branches are identical, so any kind, 0 or 3 alike, gives the same result; a null
        // listener means no report.
        switch (kind) {
            case 0: {
                if (listener != null)
                    ResponseUtils.notifyHelperCallback(request, listener);
                break;
            }
            default: {
                if (listener != null)
                    ResponseUtils.notifyHelperCallback(request, listener);
                break;
            }
        }
    }
}
