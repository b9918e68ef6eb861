/*
 * A success listener that parses the reply as a result type chosen by kind, then splits it on the
 * status field between onSuccess and onError. A reply that arrives successfully can therefore
 * still end in onError.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.CouponResult;
import app.api.model.SimpleResultF;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

/**
 * Kind 0 parses the reply as SimpleResultF (user_update), any other kind as CouponResult
 * (user_favorite_regist / user_favorite_delete). Status "0" goes to onSuccess, anything else to
 * onError.
 */
public final class ApiResultRouter implements VolleyRequests.JsonResponseListener {
    public final PinnarApiHelper.ApiCallback listener;
    public final int kind;

    public ApiResultRouter(PinnarApiHelper.ApiCallback listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onResponse(JSONObject responseHeader, JSONObject response) {
        // The reply is parsed before the null check, so it is built even when no callback listens.
        BaseResponse result = kind == 0 ? new SimpleResultF(response) : new CouponResult(response);
        if (listener == null) {
            return;
        }
        // "0".equals is null-safe, so a null status goes to onError rather than throwing.
        if ("0".equals(result.status)) {
            listener.onSuccess(result);
        } else {
            listener.onError(result);
        }
    }
}
