/*
 * Represents a reply with only the base response fields. copy casts the base copy to
 * UnlikeResponse, and clone hands back copy.
 */
package app.api.model;

import org.json.JSONObject;

/**
 * A status-only reply.
 */
public final class UnlikeResponse extends BaseResponse {

    public UnlikeResponse(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (UnlikeResponse) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
