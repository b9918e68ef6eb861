/*
 * Handles the reply to the token request. A 401 is closed and turned into an invalid-credentials
 * error before any parsing; every other reply goes to the parent's handling. The parsed token is
 * stored in the credentials before being returned, and onSuccess and onFailure only forward to the
 * wrapped callback.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply of the access token request: the "access_token" becomes the current token of
 * the credentials and is handed to the callback. A 401 means the credentials were refused.
 */
public class TokenResponseCallback extends ResponseCallback<String, NetworkCallbacks.StringCallback> {

    public final TokenAuthManager credentials;

    public TokenResponseCallback(TokenAuthManager credentials, NetworkCallbacks.StringCallback callback) {
        super(callback);
        this.credentials = credentials;
    }

    @Override
    public String parseResponse(Response response) throws IOException {
        String body = response.body().string();
        String token;
        try {
            JSONObject json = new JSONObject(body);
            // A missing access_token, or a JSON null one, yields null, which is still stored and
            // returned. The isNull check keeps a JSON null from coming back as text.
            token = json.isNull("access_token") ? null : json.optString("access_token", null);
        } catch (JSONException e) {
            // Malformed JSON is rethrown as IOException, so it fails like a network error and the
            // stored token stays unchanged.
            throw new IOException(e);
        }
        credentials.setToken(token);
        return token;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.code() == 401) {
            // The body is never read on this path, so the response is closed here to release it.
            response.close();
            callback.onFailure(ErrorFactory.createInvalidCredentialsError(call.request().url().toString()));
            return;
        }
        super.onResponse(call, response);
    }

    @Override
    public void onSuccess(String token) {
        callback.onSuccess(token);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        callback.onFailure(error);
    }
}
