/*
 * Parses a successful Volley JSON response into a model picked by the constructor's variant and
 * reports it to a PinnarApiHelper callback. Variant 0 builds a SimpleResultC; any other value, for
 * instance 1 or 5, builds a BasicResult. Both paths then branch on the model's status.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.BasicResult;
import app.api.model.SimpleResultC;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class PinnarJsonResultDispatcher implements VolleyRequests.JsonResponseListener {
    public final PinnarApiHelper.ApiCallback listener;

    public final int variant;

    public PinnarJsonResultDispatcher(PinnarApiHelper.ApiCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (variant) {
            case 0: {
                BaseResponse b = new SimpleResultC(response);
                // Success means a status exactly equal to "0". Null or any other string sends the
                // model to onError instead. A null listener causes the parsed result to be
                // discarded without notice.
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
            default: {
                BaseResponse b = new BasicResult(response);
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
