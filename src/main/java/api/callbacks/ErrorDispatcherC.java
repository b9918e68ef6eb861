/*
 * Volley error listener that forwards the JSON body of a failed request to
 * ResponseUtils.notifyHelperCallback, together with the PinnarApiHelper callback given at
 * construction. Cases 0 and 1 and the default branch all do the same thing, so the variant value
 * does not change the outcome.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class ErrorDispatcherC implements VolleyRequests.JsonErrorListener {
    public final PinnarApiHelper.ApiCallback listener;

    public final int variant;

    public ErrorDispatcherC(PinnarApiHelper.ApiCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onError(VolleyError error, JSONObject response) {
        // A null listener makes this a no-op. The error object is ignored, so what the callback
        // learns comes only from the response body.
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
