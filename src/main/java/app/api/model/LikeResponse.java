/*
 * Keeps only the base response fields of its reply. copy returns the base copy cast to
 * LikeResponse, and clone simply delegates to copy.
 */
package app.api.model;

import org.json.JSONObject;

/**
 * A status-only reply.
 */
public final class LikeResponse extends BaseResponse {

    public LikeResponse(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (LikeResponse) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
