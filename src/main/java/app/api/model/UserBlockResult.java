/*
 * Carries no data beyond the base response fields. copy returns the base copy cast to
 * UserBlockResult, and clone delegates to copy.
 */
package app.api.model;

import org.json.JSONObject;

/**
 * A status-only reply.
 */
public final class UserBlockResult extends BaseResponse {

    public UserBlockResult(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (UserBlockResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
