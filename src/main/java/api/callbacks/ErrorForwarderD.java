/*
 * Error listener for video requests: it gives the failed request's JSON body and the
 * MovieApiClient callback to ResponseUtils.notifyVideoCallback. The switch on variant has two
 * branches with the same call, so the result does not depend on the variant.
 */
package api.callbacks;

import com.android.volley.VolleyError;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;

import org.json.JSONObject;

public final class ErrorForwarderD implements VolleyRequests.JsonErrorListener {
    public final MovieApiClient.VideoCallback listener;

    public final int variant;

    public ErrorForwarderD(MovieApiClient.VideoCallback listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onError(VolleyError error, JSONObject response) {
        // Skips everything when listener is null. The error object is not read.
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
