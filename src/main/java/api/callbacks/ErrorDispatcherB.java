/*
 * Receives the error and response body of a failed Volley JSON request and hands the body, with
 * the stored PinnarApiHelper callback, to ResponseUtils.notifyHelperCallback. The variant is kept
 * from construction, but every branch of the switch makes the same call.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class ErrorDispatcherB implements VolleyRequests.JsonErrorListener {
    public final PinnarApiHelper.ApiCallback listener;

    public final int variant;

    public ErrorDispatcherB(PinnarApiHelper.ApiCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onError(VolleyError error, JSONObject response) {
        // With a null listener nothing happens. The VolleyError argument is never read, so only
        // the response body reaches the callback.
        switch (variant) {
            case 0:
                if (listener != null) ResponseUtils.notifyHelperCallback(response, listener);
                break;
            case 1:
                if (listener != null) ResponseUtils.notifyHelperCallback(response, listener);
                break;
            default:
                if (listener != null) ResponseUtils.notifyHelperCallback(response, listener);
                break;
        }
    }
}
