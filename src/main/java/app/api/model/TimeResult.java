/*
 * Wraps a time response using only the base parsing. copy and clone return the base copy cast to
 * this type.
 */
package app.api.model;

import org.json.JSONObject;

public final class TimeResult extends BaseResponse {

    public TimeResult(JSONObject jsonObj) {
        super(jsonObj);
    }

    /**
     * Cloneable
     */
    @Override
    public final BaseResponse copy() {
        return (TimeResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
