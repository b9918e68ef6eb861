/*
 * Models a reply made only of base response fields. copy casts the base copy to VideoDeleteResult,
 * and clone returns copy.
 */
package app.api.model;

import org.json.JSONObject;

/**
 * A status-only reply.
 */
public final class VideoDeleteResult extends BaseResponse {

    public VideoDeleteResult(JSONObject json) {
        super(json);
    }

    @Override
    public final BaseResponse copy() {
        return (VideoDeleteResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
