/*
 * Holds one genre parsed from JSON: names, images, default pin settings, the default sort order
 * and whether child genres exist. String flags become booleans, and the sort text is mapped to an
 * order value through IndoorNaviSpotOrder.fromValue.
 */
package app.api.model;

import app.util2.JsonUtils;

import java.io.Serializable;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

public final class Genre2 implements Cloneable, Serializable {

    public String genreId = "";
    public String genreName = "";
    public String genreImage = "";
    public String headerGenreImage = "";
    public boolean defaultPinDisplay;
    /**
     * Stays null when built with the no-argument constructor.
     */
    public PinnarApiHelper.IndoorNaviSpotOrder defaultSort;
    public String defaultPinImage = "";
    public String defaultIconImage = "";
    public boolean hasChild;

    public Genre2() {
    }

    public Genre2(JSONObject genreObj) {
        this();
        genreId = JsonUtils.getString("genreId", genreObj);
        genreName = JsonUtils.getString("genreName", genreObj);
        genreImage = JsonUtils.getString("genreImg", genreObj);
        headerGenreImage = JsonUtils.getString("headerGenreImg", genreObj);
        // True only when the value is exactly "1"; "0", "true" or an empty value all give false.
        defaultPinDisplay = JsonUtils.getString("defaultPinDisp", genreObj).equals("1");
        String sortStr = JsonUtils.getString("defaultSort", genreObj);
        defaultSort = PinnarApiHelper.IndoorNaviSpotOrder.fromValue(sortStr);
        defaultPinImage = JsonUtils.getString("defaultPinImg", genreObj);
        defaultIconImage = JsonUtils.getString("defaultIconImg", genreObj);
        // Same rule as defaultPinDisplay: only the exact text "1" counts as having children.
        hasChild = JsonUtils.getString("hasChild", genreObj).equals("1");
    }

    /**
     * Cloneable
     */
    @Override
    public final Genre2 clone() {
        Object object = null;
        try {
            // A shallow copy is enough because the fields are strings, booleans and the sort
            // value, which the copy shares.
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            // This should never happen
            throw new AssertionError();
        }
        return (Genre2) object;
    }

}
