/*
 * Hands a failed request's JSON and an ApiCallback to ResponseUtils.notifyHelperCallback; the
 * VolleyError itself is not forwarded.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonErrorListener;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback;

import org.json.JSONObject;

public final class ErrorRouterJApi implements JsonErrorListener {
    public final int kind;
    public final ApiCallback listener;

    public ErrorRouterJApi(ApiCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onError(VolleyError error, JSONObject request) {
        // Both branches make the same call, so a kind of 0 and a kind of 6 behave alike; a null
        // listener leaves the failure unreported.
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
