/*
 * Wraps a reply that carries nothing beyond the base response fields. copy casts the base copy to
 * RankResult, and clone returns that copy.
 */
package app.api.model;

import org.json.JSONObject;

/**
 * A status-only reply.
 */
public final class RankResult extends BaseResponse {

    public RankResult(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (RankResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
