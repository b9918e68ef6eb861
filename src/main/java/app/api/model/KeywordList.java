/*
 * Collects the "keyword" array of a response as strings. copy gives the copy its own list holding
 * the same strings.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class KeywordList extends BaseResponse {

    public ArrayList<String> keywords = new ArrayList<>();

    public KeywordList(JSONObject jsonObj) {
        super(jsonObj);

        JSONArray keywordItems = jsonObj.optJSONArray("keyword");
        if (keywordItems != null) {
            for (int i = 0; i < keywordItems.length(); i++) {
                // optString is read for every position, so no entries are skipped and non-string
                // values are kept in text form.
                keywords.add(keywordItems.optString(i));
            }
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final BaseResponse copy() {
        KeywordList instance = (KeywordList) super.copy();
        instance.keywords = new ArrayList<>(keywords);
        return instance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
