/*
 * Wraps a status response needing only base parsing. copy and clone hand back the base copy as
 * this type.
 */
package app.api.model;

import org.json.JSONObject;

public final class StatusResult extends BaseResponse {

    public StatusResult(JSONObject jsonObj) {
        super(jsonObj);
    }

    /**
     * Cloneable
     */
    @Override
    public final BaseResponse copy() {
        return (StatusResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
