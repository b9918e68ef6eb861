/*
 * Holds one event parsed from JSON, with a final spotIds array whose size is fixed before parsing
 * so the loop can fill it by index. The JSON constructor sizes that array from the spotIds key
 * through sizedSpotIds, while the no-argument constructor supplies a preset two-slot array. Both
 * route through the private constructor, which sets the empty defaults.
 */
package app.api.model;

import static app.util2.JsonUtils.getInt;
import static app.util2.JsonUtils.getString;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Event implements Cloneable, Serializable {
    public int eventId;
    public String eventName;
    public String imgUrl;
    public String lifetimeFrom;
    public String lifetimeTo;
    public String introduction;

    public final int[] spotIds;

    public Event() {
        this(new int[] {0, 1});
    }

    private Event(int[] spotIds) {
        eventId = 0;
        eventName = "";
        imgUrl = "";
        lifetimeFrom = "";
        lifetimeTo = "";
        introduction = "";

        // Final array supplied by the calling constructor. Parsing writes into it by index.
        this.spotIds = spotIds;
    }

    @SuppressWarnings({"CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException"})
    @Override
    public Event clone() {
        try {
            // Shallow clone: the copy shares the same spotIds array, so writing an id through one
            // is seen in the other.
            return (Event) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * For a spotIds array of three entries this returns int[3]; for a missing or empty array,
     * int[1] holding 0.
     */
    private static int[] sizedSpotIds(JSONObject jo) {
        JSONArray array = jo.optJSONArray("spotIds");
        // At least one slot: callers read spotIds[0], where 0 means no spot.
        return new int[Math.max(1, array == null ? 0 : array.length())];
    }

    public Event(JSONObject jo) {
        this(sizedSpotIds(jo));

        eventId = getInt("eventId", jo);
        eventName = getString("eventName", jo);
        imgUrl = getString("imgUrl", jo);
        lifetimeFrom = getString("lifetimeFrom", jo);
        lifetimeTo = getString("lifetimeTo", jo);
        getInt("facilityId", jo);
        getString("facilityName", jo);
        getString("bannerUrl", jo);
        introduction = getString("introduction", jo);

        JSONArray array = jo.optJSONArray("spotIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optInt stores 0 for an entry it cannot read as a number, so [4, "x", 9] fills
                // the array as {4, 0, 9}.
                spotIds[i] = array.optInt(i, 0);
            }
        }
    }
}
