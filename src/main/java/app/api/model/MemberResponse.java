/*
 * Fills a member profile from the response's optional "memberInfo" object. Without that object,
 * the profile keeps whatever state a new MemberProfile has.
 */
package app.api.model;

import org.json.JSONObject;

public final class MemberResponse extends BaseResponse {

    public final MemberProfile memberInfo = new MemberProfile();

    public MemberResponse(JSONObject jsonObj) {
        super(jsonObj);

        JSONObject memberObj = jsonObj.optJSONObject("memberInfo");
        if (memberObj != null) {
            memberInfo.updateFromJson(memberObj);
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final BaseResponse copy() {
        // Adds nothing beyond the base copy.
        return (MemberResponse) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
