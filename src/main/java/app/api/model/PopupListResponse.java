/*
 * Parses a reply's popups array into Popup objects alongside the base status and message.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PopupListResponse extends BaseResponse {
    public final ArrayList<Popup> popups;

    public PopupListResponse(JSONObject jo) {
        super(jo);

        this.popups = new ArrayList<Popup>();

        final JSONArray array = jo.optJSONArray("popups");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject obj = array.optJSONObject(i);
                // Entries that are not objects are skipped, and a missing array leaves the list
                // empty.
                if (obj != null) {
                    final Popup coup = new Popup(obj);
                    this.popups.add(coup);
                }

            }
        }
    }

    @Override
    public final BaseResponse copy() {
        // popups is final and is not replaced, so the copy and the original share one list and its
        // Popup objects.
        return (PopupListResponse) super.copy();
    }

    @Override
    public final Object clone() {
        return (PopupListResponse) super.copy();
    }
}
