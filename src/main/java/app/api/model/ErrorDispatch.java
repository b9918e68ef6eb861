/*
 * Parses the parking list reply. Each object in the "parkings" array becomes a Parking in one list
 * that is reachable as both items and parkings. Entries that are not objects are skipped, and a
 * null json or a missing array leaves the list empty.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The indoor_navi_parking_list reply: the parking lots of a facility ("parkings").
 */
public final class ErrorDispatch extends BaseResponse {
    public ArrayList<Parking> items;
    // The same list under the name the map reads it by.
    public ArrayList<Parking> parkings;

    public ErrorDispatch(JSONObject json) {
        super(json);
        items = new ArrayList<>();
        // Both fields must refer to the same list. Reassigning one without the other splits them,
        // which is why copy resets parkings after it replaces items.
        parkings = items;
        JSONArray array = json != null ? json.optJSONArray("parkings") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(new Parking(item));
                }
            }
        }
    }

    @Override
    public final BaseResponse copy() {
        ErrorDispatch copy = (ErrorDispatch) super.copy();
        // The copy gets its own list, but it shares the Parking objects with the original.
        copy.items = new ArrayList<>(items);
        copy.parkings = copy.items;
        return copy;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
