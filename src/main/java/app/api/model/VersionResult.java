/*
 * Wraps a version response using only base parsing. copy and clone both return the base copy as
 * this type.
 */
package app.api.model;

import org.json.JSONObject;

public final class VersionResult extends BaseResponse {

    public VersionResult(JSONObject jsonObj) {
        super(jsonObj);
    }

    /**
     * Cloneable
     */
    @Override
    public final BaseResponse copy() {
        return (VersionResult) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
