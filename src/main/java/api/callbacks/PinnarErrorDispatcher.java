/*
 * Volley error listener that passes the failed request's JSON body and the stored PinnarApiHelper
 * callback to ResponseUtils.notifyHelperCallback. Case 0 and the default branch make the same
 * call, so the variant given at construction does not change the result.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class PinnarErrorDispatcher implements VolleyRequests.JsonErrorListener {
    public final PinnarApiHelper.ApiCallback listener;

    public final int variant;

    public PinnarErrorDispatcher(PinnarApiHelper.ApiCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onError(VolleyError error, JSONObject response) {
        // With a null listener this does nothing. The VolleyError argument is never read; only the
        // response body is forwarded.
        switch (variant) {
            case 0:
                if (listener != null) ResponseUtils.notifyHelperCallback(response, listener);
                break;
            default:
                if (listener != null) ResponseUtils.notifyHelperCallback(response, listener);
                break;
        }
    }
}
