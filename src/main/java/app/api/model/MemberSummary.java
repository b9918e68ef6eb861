/*
 * Member id and name, defaulting to empty strings and filled from JSON by the second constructor;
 * clone is a shallow copy of these two String fields.
 */
package app.api.model;

import java.io.Serializable;

import org.json.JSONObject;

import app.util2.JsonUtils;

public final class MemberSummary implements Cloneable, Serializable {

    public String memberId;

    public String memberName;

    public MemberSummary() {
        // initial properties
        this.memberId = "";
        this.memberName = "";
    }

    /**
     * Both fields end up holding whatever JsonUtils returns for their keys; the empty defaults
     * stand only until the reads.
     */
    public MemberSummary(JSONObject json) {
        // initial properties
        this.memberId = "";
        this.memberName = "";
        // parse
        this.memberId = JsonUtils.getString("memberId", json);
        this.memberName = JsonUtils.getString("memberName", json);
        JsonUtils.getString("imageUrl", json);
    }

    @Override
    public final MemberSummary clone() {
        try {
            return (MemberSummary) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
