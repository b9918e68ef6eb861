/*
 * Parses the favourites reply. Each object in the "favorites" array becomes a Place in items, and
 * entries that are not objects are skipped. A null json or a missing array gives an empty list.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user_favorite_list reply: the member's favourite places ("favorites").
 */
public final class StampResult extends BaseResponse {
    public ArrayList<Place> items = new ArrayList<>();

    public StampResult(JSONObject json) {
        super(json);
        JSONArray array = json != null ? json.optJSONArray("favorites") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(new Place(item));
                }
            }
        }
    }

    @Override
    public final BaseResponse copy() {
        StampResult copy = (StampResult) super.copy();
        // copy clones every Place, so changes to the copy's places do not reach the original. Null
        // entries stay null.
        copy.items = new ArrayList<>();
        for (Place place : items) {
            copy.items.add(place != null ? place.clone() : null);
        }
        return copy;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
