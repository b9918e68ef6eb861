/*
 * Search tag record holding a name, hashtag and spot flags and a count, defaulting to empty,
 * false, false and 0 and filled from a JSON object by the second constructor.
 */
package app.api.model;

import java.io.Serializable;

import org.json.JSONObject;

import app.util2.JsonUtils;

public final class SearchTag implements Cloneable, Serializable {

    public String name;

    public Boolean isHashtag;

    public Boolean isSpot;

    public int count;

    public SearchTag() {
        // initial properties
        this.name = "";
        this.isHashtag = false;
        this.isSpot = false;
        this.count = 0;
    }

    public SearchTag(JSONObject json) {
        // initial properties
        this.name = "";
        this.isHashtag = false;
        this.isSpot = false;
        this.count = 0;
        // parse
        this.name = JsonUtils.getString("name", json);
        this.isHashtag = JsonUtils.getBoolean("isHashtag", json);
        this.isSpot = JsonUtils.getBoolean("isSpot", json);
        this.count = JsonUtils.getInt("count", json);
    }

    @Override
    public final SearchTag clone() {
        try {
            return (SearchTag) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
