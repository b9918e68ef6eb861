/*
 * Country id and name read from one JSON object, cloneable and serializable; clone is a shallow
 * Object.clone copy whose catch cannot run because the class implements Cloneable.
 */
package app.api.model;

import java.io.Serializable;

import org.json.JSONObject;

import app.util2.JsonUtils;

public final class Country implements Cloneable, Serializable {

    public final String countryId;

    public final String countryName;

    public Country(JSONObject json) {
        // parse
        this.countryId = JsonUtils.getString("countryId", json);
        this.countryName = JsonUtils.getString("countryName", json);
    }

    @Override
    public final Country clone() {
        try {
            return (Country) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
