/*
 * Spot list response whose constructor parses each object in the "spots" array into a
 * CouponDetail, keeping array order, and whose copy clones each spot into a new list.
 */
package app.api.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import helper.ListHelper;

/**
 * CouponDetail list parsed from the "spots" array, with missing images filled in from favorite places.
 */
public final class SpotListResult extends BaseResponse {

    public ArrayList<CouponDetail> spots = new ArrayList<>();

    public SpotListResult(JSONObject json, List<Place> places) {
        super(json);
        JSONArray spotArray = json.optJSONArray("spots");
        if (spotArray != null) {
            // Built once per response and only when places is given; with null places the URLs
            // stay as parsed.
            Map<String, Place> favoritePlaceMap =
                    places != null ? ListHelper.toPlaceMap(places) : null;
            for (int i = 0; i < spotArray.length(); i++) {
                final JSONObject spotObj = spotArray.optJSONObject(i);
                if (spotObj != null) {
                    CouponDetail spot = new CouponDetail(spotObj);
                    if (favoritePlaceMap != null) {
                        // Each URL is filled independently and only when empty: with an empty
                        // thumbnail but a set icon, only thumbnailUrl takes the place thumbnail.
                        // Spots whose place id is not in the map keep their parsed values.
                        boolean nullIcon = TextUtils.isEmpty(spot.iconUrl);
                        boolean nullThumb = TextUtils.isEmpty(spot.thumbnailUrl);
                        if (nullIcon || nullThumb) {
                            Place placeData = favoritePlaceMap.get(spot.getPlaceId());
                            if (placeData != null) {
                                if (nullIcon) spot.iconUrl = placeData.placeThumbnail;
                                if (nullThumb) spot.thumbnailUrl = placeData.placeThumbnail;
                            }
                        }
                    }
                    spots.add(spot);
                }
            }
        }
    }

    @Override
    public final SpotListResult copy() {
        SpotListResult spotListResult = (SpotListResult) super.copy();
        // A new list of clones keeps the copy's spots separate; null entries stay null.
        spotListResult.spots = new ArrayList();
        for (final CouponDetail item : (ArrayList<CouponDetail>) spots) {
            spotListResult.spots.add(item != null ? item.clone() : null);
        }
        return spotListResult;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
