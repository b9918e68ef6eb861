/*
 * Routes both the success and the error callback of a JSON request to the same
 * RegistSuccessListener call.
 */
package responses;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.registration.RegistSuccessListener;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;

/**
 * Listener of the profile send that follows a registration. The member is registered already, so
 * the send's answer, or its failure, only lets the registration's success be shown.
 */
public final class ResultListener implements VolleyRequests.JsonResponseListener, VolleyRequests.JsonErrorListener {
    public final RegistSuccessListener listener;

    public ResultListener(RegistSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject responseHeader, JSONObject responseBody) {
        // Neither the header nor the body is read.
        listener.showRegistSuccess();
    }

    @Override
    public void onError(VolleyError error, JSONObject responseBody) {
        // The error and its body are not inspected, and the same success step runs as for a
        // response.
        listener.showRegistSuccess();
    }
}
