/*
 * This turns the registration answer's headers and body into one session object, stores it when
 * the status is "0", and only then reports to the optional ApiCallback. Because storing comes
 * first, code reached from onSuccess already finds the new session and e-mail saved.
 */
package app.requests;

import org.json.JSONObject;

import app.api.model.AuthSessionAlt;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

/**
 * Success listener of user_regist: the response is read as AuthSessionAlt (token from the response
 * headers, member id from the body). On status "0" the session and the registered e-mail are
 * stored, as after a login, before the callback hears the result; any other status goes to
 * onError.
 */
public final class RegisterResponseListener implements VolleyRequests.JsonResponseListener {
    public final String email;
    public final PinnarApiHelper.ApiCallback callback;

    public RegisterResponseListener(String email, PinnarApiHelper.ApiCallback callback) {
        this.email = email;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseHeader, JSONObject responseBody) {
        AuthSessionAlt session = new AuthSessionAlt(responseHeader, responseBody);
        // Storing does not depend on the callback, so a successful registration signs the member
        // in even when no one listens.
        if ("0".equals(session.status)) {
            AppPreferences.setSession(session.authorization, session.userId);
            AppPreferences.putString2("user_email", email);
        }
        // A null callback is allowed, and the response is then only stored.
        if (callback == null) {
            return;
        }
        if ("0".equals(session.status)) {
            callback.onSuccess(session);
        } else {
            // The same AuthSessionAlt goes to onError as its BaseResponse, so the caller sees the
            // failed status.
            callback.onError(session);
        }
    }
}
