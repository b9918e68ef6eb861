/*
 * Reports a failed request to an ApiCallback through ResponseUtils.notifyHelperCallback, passing
 * the original request JSON; the VolleyError is not handed on.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests.JsonErrorListener;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback;

import org.json.JSONObject;

public final class ErrorRouterFApi implements JsonErrorListener {
    public final int kind;
    public final ApiCallback listener;

    public ErrorRouterFApi(ApiCallback cb, int kind) {
        this.kind = kind;
        this.listener = cb;
    }

    @Override
    public final void onError(VolleyError error, JSONObject request) {
        // Every case, including 0, 1 and any other value such as 8, performs the same call, so
        // kind has no effect here; a null listener suppresses the report.
        switch (kind) {
            case 0: {
                if (listener != null)
                    ResponseUtils.notifyHelperCallback(request, listener);
                break;
            }
            case 1: {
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
