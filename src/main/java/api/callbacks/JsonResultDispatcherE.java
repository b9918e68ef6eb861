/*
 * Converts a Volley JSON response into one of three models picked by the constructor's variant,
 * then reports it through a PinnarApiHelper callback. Variant 0 gives a CountryList, 1 gives a
 * GenreList, and any other value gives a PopupListResponse; for example 2 or -1 both end up as a
 * PopupListResponse. Every branch applies the same status rule.
 */
package api.callbacks;

import app.api.model.BaseResponse;
import app.api.model.CountryList;
import app.api.model.GenreList;
import app.api.model.PopupListResponse;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class JsonResultDispatcherE implements VolleyRequests.JsonResponseListener {
    public final PinnarApiHelper.ApiCallback listener;

    public final int variant;

    public JsonResultDispatcherE(PinnarApiHelper.ApiCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (variant) {
            case 0: {
                BaseResponse b = new CountryList(response);
                // "0".equals tolerates a null status: null, or any value other than "0", routes
                // the model to onError instead of onSuccess. A null listener means the parsed
                // result is discarded.
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
            case 1: {
                BaseResponse b = new GenreList(response);
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
            default: {
                BaseResponse b = new PopupListResponse(response);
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
