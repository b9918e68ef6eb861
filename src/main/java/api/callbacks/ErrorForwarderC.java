/*
 * On a Volley error, hands the response body and the stored MovieApiClient video callback to
 * ResponseUtils.notifyVideoCallback. The variant chosen at construction selects one of two
 * branches, but both make the same call.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

public final class ErrorForwarderC implements VolleyRequests.JsonErrorListener {
    public final MovieApiClient.VideoCallback listener;

    public final int variant;

    public ErrorForwarderC(MovieApiClient.VideoCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onError(VolleyError error, JSONObject response) {
        // Null listener means no call at all. The VolleyError parameter goes unused, so the
        // callback sees only the body.
        switch (variant) {
            case 0:
                if (listener != null) ResponseUtils.notifyVideoCallback(response, listener);
                break;
            default:
                if (listener != null) ResponseUtils.notifyVideoCallback(response, listener);
                break;
        }
    }
}
