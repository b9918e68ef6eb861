/*
 * Parses the "spots" array into CouponDetail objects, fills a spot's empty icon or thumbnail URL
 * from its matching favorite Place, then orders the list with SpotComparator. Before sorting, each
 * spot gets a distance, weighted by floor through GeoUtils when the facility allows floor changes
 * and measured from the current location otherwise, plus a floor level; both go into maps keyed by
 * spotId that the comparator reads together with the current floor. copy clones each spot into a
 * new list.
 */
package app.api.model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import geo.GeoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.map.model.FloorLevel;
import helper.ListHelper;
import route.SpotComparator;

/**
 * CouponDetail list sorted by the comparator from floor and distance, using the facility to choose indoor
 * or outdoor distance.
 */
public final class SortedSpotList extends BaseResponse {

    public ArrayList<CouponDetail> spots = new ArrayList<>();

    public SortedSpotList(JSONObject json, Facility facility, List<Place> places) {
        super(json);
        JSONArray spotArray = json.optJSONArray("spots");
        if (spotArray != null) {
            // The place map is built once per response; null places disables the image fallback.
            Map<String, Place> favoritePlaceMap =
                    places != null ? ListHelper.toPlaceMap(places) : null;
            for (int i = 0; i < spotArray.length(); i++) {
                final JSONObject spotObj = spotArray.optJSONObject(i);
                if (spotObj != null) {
                    CouponDetail spot = new CouponDetail(spotObj);
                    if (favoritePlaceMap != null) {
                        boolean nullIcon = TextUtils.isEmpty(spot.iconUrl);
                        boolean nullThumb = TextUtils.isEmpty(spot.thumbnailUrl);
                        // Each URL is replaced only when empty: a spot with an empty icon but a
                        // set thumbnail gets only its iconUrl from placeThumbnail.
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
            // sort by floor and distance
            PinnarApiHelper.IndoorNaviSpotOrder order = PinnarApiHelper.IndoorNaviSpotOrder.NEAR;
            HashMap distanceMap = new HashMap();
            HashMap floorMap = new HashMap();
            for (final CouponDetail item : (ArrayList<CouponDetail>) spots) {
                double distance;
                // facility is dereferenced only here, when the spots array exists, so it must be
                // non-null in that case.
                if (facility.canMoveFloor) {
                    distance = GeoUtils.weightedFloorDistance(new LatLng(item.latitude, item.longitude), item.floor, facility.floors);
                } else {
                    LatLng latLng = item.latLng;
                    // The cached LatLng is rebuilt when missing or when it no longer equals the
                    // spot's coordinates, so the distance uses current values.
                    if (latLng == null || latLng.latitude != item.latitude || latLng.longitude != item.longitude) {
                        item.latLng = new LatLng(item.latitude, item.longitude);
                    }
                    distance = GeoUtils.distanceToCurrentLocation(item.latLng);
                }
                // Two spots with the same spotId share one map entry, and the later spot's values
                // replace the earlier ones.
                distanceMap.put(item.spotId, distance);
                // Every spot gets -1 when floors cannot change, the same value currentFloor keeps
                // below in that case.
                floorMap.put(item.spotId, facility.canMoveFloor ? item.floor.level : -1);
            }
            int currentFloor = -1;
            if (facility.canMoveFloor) {
                FloorLevel floorLevel = App.getCurrentFloor();
                if (floorLevel != null) currentFloor = floorLevel.level;
            }
            Collections.sort(spots, new SpotComparator(currentFloor, floorMap, distanceMap));
        }
    }

    @Override
    public final SortedSpotList copy() {
        SortedSpotList sortedSpotList = (SortedSpotList) super.copy();
        sortedSpotList.spots = new ArrayList();
        for (final CouponDetail item : (ArrayList<CouponDetail>) spots) {
            sortedSpotList.spots.add(item != null ? item.clone() : null);
        }
        return sortedSpotList;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
