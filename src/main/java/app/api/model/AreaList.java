/*
 * Response wrapper that turns the "areas" JSON array into AreaInfo objects after BaseResponse
 * parses the common part of the body.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AreaList extends BaseResponse {

    public ArrayList<AreaInfo> areas = new ArrayList<>();

    public AreaList(JSONObject json) {
        super(json);
        // A missing array leaves the list empty, and entries that are not JSON objects are
        // skipped.
        JSONArray areaArray = json.optJSONArray("areas");
        if (areaArray != null) {
            for (int i = 0; i < areaArray.length(); i++) {
                final JSONObject areaObj = areaArray.optJSONObject(i);
                if (areaObj != null) {
                    areas.add(new AreaInfo(areaObj));
                }
            }
        }
    }

    @Override
    public final AreaList copy() {
        // The copy gets its own list of cloned areas, so edits to either list do not reach the
        // other; null entries stay null.
        AreaList areaList = (AreaList) super.copy();
        areaList.areas = new ArrayList();
        for (final AreaInfo item : (ArrayList<AreaInfo>) areas) {
            areaList.areas.add(item != null ? item.clone() : null);
        }
        return areaList;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
