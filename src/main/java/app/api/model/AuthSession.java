/*
 * Login response that reads the Authorization token from the response headers and the user id from
 * the body; only the body is handed to BaseResponse for its common fields.
 */
package app.api.model;

import org.json.JSONObject;

import app.util2.JsonUtils;

public final class AuthSession extends BaseResponse {

    public final String authorization;

    public final String userId;

    public AuthSession(JSONObject headers, JSONObject body) {
        super(body);
        // parse
        this.authorization = JsonUtils.getString("Authorization", headers);
        this.userId = JsonUtils.getString("userId", body);
    }

    @Override
    public final BaseResponse copy() {
        return (AuthSession) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
