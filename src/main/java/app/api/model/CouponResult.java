/*
 * Holds a reply with no fields beyond the base response. copy casts the base class's copy back to
 * this type, and clone returns copy.
 */
package app.api.model;

import org.json.JSONObject;

/**
 * A status-only reply.
 */
public final class CouponResult extends BaseResponse {

    public CouponResult(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (CouponResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
