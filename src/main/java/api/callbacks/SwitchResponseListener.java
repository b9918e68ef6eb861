/*
 * Adapts a Volley JSON error listener to a PinnarApiHelper callback. When a request fails, the
 * error body JSON and the callback are handed to ResponseUtils.notifyHelperCallback.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class SwitchResponseListener extends Object implements VolleyRequests.JsonErrorListener {

    public final int mType;
    public final PinnarApiHelper.ApiCallback mCallback;

    public SwitchResponseListener(PinnarApiHelper.ApiCallback callback,
                                  final int type) {
        super();
        mType = type;
        mCallback = callback;
    }

    @Override
    public final void onError(VolleyError error, JSONObject response) {
        // Every type forwards the error response the same way.
        final PinnarApiHelper.ApiCallback mCallback = this.mCallback;
        // With a null callback the error is dropped without notice.
        if (mCallback != null) {
            ResponseUtils.notifyHelperCallback(response, mCallback);
        }
    }
}
