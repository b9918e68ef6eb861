/*
 * Turns the "events" array of a response into Event objects. copy clones each event into a new
 * list.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventList extends BaseResponse {

    public ArrayList<Event> events = new ArrayList<>();

    public EventList(JSONObject jsonObj) {
        super(jsonObj);
        // events
        JSONArray eventItems = jsonObj.optJSONArray("events");
        // A missing array gives an empty list, and entries that are not objects are dropped.
        if (eventItems != null) {
            for (int i = 0; i < eventItems.length(); i++) {
                JSONObject eventItem = eventItems.optJSONObject(i);
                if (eventItem != null) {
                    Event event = new Event(eventItem);
                    events.add(event);
                }
            }
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final EventList copy() {
        EventList instance = (EventList) super.copy();

        // Because the list is replaced, adding to the copy never changes this object's list. Null
        // events stay null.
        instance.events = new ArrayList<>();
        for (Event event : events) {
            instance.events.add(event != null ? event.clone() : null);
        }

        return instance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
