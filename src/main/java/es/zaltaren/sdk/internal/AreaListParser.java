/*
 * Parses a response string by wrapping a PoiCategoryJsonParser in a BaseJsonAdapter and returning
 * whatever that adapter produces.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import org.json.JSONException;


public final class AreaListParser implements JsonParser2 {
    @Override
    public Object parse(String responseString) throws JSONException {
        return new BaseJsonAdapter<>(new PoiCategoryJsonParser()).parse(responseString);
    }
}
