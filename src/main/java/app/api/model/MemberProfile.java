/*
 * Mutable member profile with empty-string and false defaults that updateFromJson overwrites from
 * a JSON object; the JSON constructor sets the same defaults and then calls updateFromJson, and
 * the public method can be called again to refresh an existing profile.
 */
package app.api.model;

import java.io.Serializable;

import org.json.JSONObject;

import app.util2.JsonUtils;

public final class MemberProfile implements Cloneable, Serializable {

    public String memberId;

    public String memberName;

    public Boolean isNameChanged;

    public String imageUrl;

    public String email;

    public Boolean isBlockNg;

    public MemberProfile() {
        // initial properties
        this.memberId = "";
        this.memberName = "";
        this.isNameChanged = false;
        this.imageUrl = "";
        this.email = "";
        this.isBlockNg = false;
    }

    public MemberProfile(JSONObject json) {
        // initial properties
        this.memberId = "";
        this.memberName = "";
        this.isNameChanged = false;
        this.imageUrl = "";
        this.email = "";
        this.isBlockNg = false;
        // parse
        updateFromJson(json);
    }

    /**
     * Resets five fields first, then assigns every field it handles from json; isBlockNg is not
     * reset but is always assigned at the end. The image URL comes from the "imgUrl" key, not
     * "imageUrl".
     */
    public final void updateFromJson(JSONObject json) {
        // initial properties
        this.memberId = "";
        this.memberName = "";
        this.isNameChanged = false;
        this.imageUrl = "";
        this.email = "";
        // parse
        this.memberId = JsonUtils.getString("memberId", json);
        this.memberName = JsonUtils.getString("memberName", json);
        this.isNameChanged = JsonUtils.getBoolean("isNameChanged", json);
        this.imageUrl = JsonUtils.getString("imgUrl", json);
        this.email = JsonUtils.getString("email", json);
        JsonUtils.getBoolean("isOfficial", json);
        this.isBlockNg = JsonUtils.getBoolean("isBlockNg", json);
    }

    @Override
    public final Object clone() {
        try {
            return (MemberProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
