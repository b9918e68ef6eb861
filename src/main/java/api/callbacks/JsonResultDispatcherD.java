/*
 * Parses a successful Volley JSON response into a model chosen by the variant stored at
 * construction, and reports it to a PinnarApiHelper callback. Variant 0 builds a SimpleResult;
 * every other value, such as 1 or -1, builds a CouponListData. Both paths then branch on the
 * model's status.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.CouponListData;
import app.api.model.SimpleResult;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class JsonResultDispatcherD implements VolleyRequests.JsonResponseListener {
    public final PinnarApiHelper.ApiCallback listener;

    public final int variant;

    public JsonResultDispatcherD(PinnarApiHelper.ApiCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (variant) {
            case 0: {
                BaseResponse b = new SimpleResult(response);
                // A status of exactly "0" calls onSuccess. Null or any other string calls onError,
                // and the model is still passed so the callback can read it. Without a listener
                // nothing is reported.
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
            default: {
                BaseResponse b = new CouponListData(response);
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
        }
    }
}
