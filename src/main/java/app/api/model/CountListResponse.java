/*
 * Parses an API reply's countList array into SearchTag objects on top of the base status and
 * message, and gives each copy its own list on copy().
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CountListResponse extends BaseResponse {
    public ArrayList<SearchTag> countList = new ArrayList<>();

    public CountListResponse(JSONObject jo) {
        super(jo);

        JSONArray countArray = jo.optJSONArray("countList");
        if (countArray != null) {
            for (int i = 0; i < countArray.length(); i++) {
                final JSONObject jo2 = countArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array; a missing array leaves it empty.
                if (jo2 != null) {
                    final SearchTag co = new SearchTag(jo2);
                    countList.add(co);
                }
            }
        }
    }

    @Override
    public final CountListResponse copy() {
        final CountListResponse copied = (CountListResponse) super.copy();
        // super.copy() would leave both objects pointing at one list; a new list keeps later adds
        // or removes on either from reaching the other.
        copied.countList = new ArrayList<>();
        for (SearchTag val : countList) {
            copied.countList.add(val != null ? val.clone() : null);
        }
        return copied;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
