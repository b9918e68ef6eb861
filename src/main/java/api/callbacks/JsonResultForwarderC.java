/*
 * Parses a successful Volley JSON response into a model picked by the constructor's variant and
 * reports it through a MovieApiClient video callback. Variant 0 yields a BannerResponse; any other
 * value yields a VideoSet. Both paths branch on the resulting status.
 */
package api.callbacks;

import app.api.model.BannerResponse;
import app.api.model.BaseResponse;
import app.api.model.VideoSet;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

public final class JsonResultForwarderC implements VolleyRequests.JsonResponseListener {
    public final MovieApiClient.VideoCallback listener;

    public final int variant;

    public JsonResultForwarderC(MovieApiClient.VideoCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject request, JSONObject response) {
        switch (variant) {
            case 0: {
                BaseResponse b = new BannerResponse(response);
                // A status of exactly "0" calls onSuccess. A null status or any other string calls
                // onError. When listener is null the model is built and then discarded.
                if ("0".equals(b.status)) {
                    if (listener != null) listener.onSuccess(b);
                } else {
                    if (listener != null) listener.onError(b);
                }
                break;
            }
            default: {
                BaseResponse b = new VideoSet(response);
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
