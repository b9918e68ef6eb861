package es.zaltaren.sdk.internal;

import java.util.List;

import org.json.JSONException;

import tasks.JsonArrayParserDefaults;

/**
 * Parses a JSON array response into a list, reading each element with PoiCategoryJsonParser.
 */
public final class AreaListParser implements JsonArrayParser {
    @Override
    public Object parse(String responseString) throws JSONException {
        return (List) JsonArrayParserDefaults.parse(new BaseJsonAdapter<>(new PoiCategoryJsonParser()), responseString);
    }
}
