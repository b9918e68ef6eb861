/*
 * Login response that reads the Authorization token from the response headers and the user id from
 * the body; only the body goes to BaseResponse for its common fields.
 */
package app.api.model;

import org.json.JSONObject;

import app.util2.JsonUtils;

public final class AuthSessionAlt extends BaseResponse {

    public final String authorization;

    public final String userId;

    public AuthSessionAlt(JSONObject headers, JSONObject body) {
        super(body);
        // parse
        this.authorization = JsonUtils.getString("Authorization", headers);
        this.userId = JsonUtils.getString("userId", body);
    }

    @Override
    public final BaseResponse copy() {
        return (AuthSessionAlt) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
