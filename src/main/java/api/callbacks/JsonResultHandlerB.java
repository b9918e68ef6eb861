/*
 * Parses a successful Volley JSON response into a model chosen by the variant given at
 * construction and reports it to a PinnarApiHelper callback. Variant 0 builds an IndoorMap; any
 * other value builds a StampResult. The model's status then selects onSuccess or onError.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.IndoorMap;
import app.api.model.StampResult;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class JsonResultHandlerB implements VolleyRequests.JsonResponseListener {
    public final PinnarApiHelper.ApiCallback listener;

    public final int variant;

    public JsonResultHandlerB(PinnarApiHelper.ApiCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (variant) {
            case 0: {
                BaseResponse b = new IndoorMap(response);
                // A status of exactly "0" calls onSuccess. A null status, or any other value such
                // as "1", calls onError with the same model. A null listener means no call is
                // made.
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
            default: {
                BaseResponse b = new StampResult(response);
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
