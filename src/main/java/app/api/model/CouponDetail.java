/*
 * A mutable spot record, built from JSON or by hand, copied by clone and passed between screens by
 * Java serialization. fillNames keeps every alias of a value equal: updateFromJson calls it after
 * reading the JSON, and readObject calls it after deserializing. A caller that sets one alias by
 * hand must call fillNames itself before other code reads the other aliases. The three floor
 * fields point at one FloorLevel, and clone keeps that sharing inside the copy while giving the
 * copy its own lists and floor.
 */
package app.api.model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.map.model.FloorLevel;
import app.util2.JsonUtils;

/**
 * An indoor-navigation spot (a shop or place inside a facility) as the spot list, spot search and
 * spot show endpoints return it. The code reads several of its values under more than one name
 * (id / spotId / placeId, name / spotName, iconUrl / iconImage, pinImg / pinImage); parsing fills
 * every name, and a spot handed over in an Intent has the names filled from each other.
 */
public final class CouponDetail implements Cloneable, Serializable {
    /**
     * Every string starts empty, not null, so a spot made with the no-argument constructor holds
     * no null string unless a field is later set to null.
     */
    public String spotId = "";
    public String id = "";
    public String placeId = "";
    public String spotName = "";
    public String name = "";
    public String alertName = "";
    public String introduction = "";
    public String address = "";
    public String building = "";
    public String facilityId = "";
    public String genreId = "";
    public String iconUrl = "";
    public String iconImage = "";
    public String thumbnailUrl = "";
    public String pinImg = "";
    public String pinImage = "";
    public String placeImage = "";
    public String markerImage = "";
    public String imgThumbnail = "";
    public String movie = "";
    public String movieThumbnail = "";
    public String note = "";
    public String notice = "";
    public String siteUrl = "";
    public String tel = "";
    public String zip = "";
    public String dayoff = "";
    public String businessTime = "";
    public String transportation = "";
    public String englishNotation = "";
    // Set when a spot stands for an event or coupon picked from a list.
    public String shopId = "";
    public String couponId = "";
    public String title = "";
    public String description = "";
    public String imageUrl = "";
    public ArrayList<String> imgList = new ArrayList<>();
    public ArrayList<String> images = new ArrayList<>();
    public double latitude;
    public double longitude;
    public int highPriority;
    // One floor object under the three names the code uses.
    public FloorLevel floor = new FloorLevel();
    public FloorLevel floorLevel = floor;
    public FloorLevel facilityFloor = floor;
    /**
     * latLng is transient, so it is null after deserialization; neither parsing nor readObject
     * sets it.
     */
    public transient LatLng latLng;

    public CouponDetail() {
    }

    public CouponDetail(JSONObject json) {
        updateFromJson(json);
    }

    /** Reads the spot's fields from the JSON; missing keys give empty values. */
    public final void updateFromJson(JSONObject json) {
        // Only spotId, spotName, iconUrl and pinImg are read from the JSON; their other alias
        // names are filled afterwards by fillNames.
        spotId = text("spotId", json);
        spotName = text("spotName", json);
        alertName = text("alertName", json);
        introduction = text("introduction", json);
        address = text("address", json);
        building = text("building", json);
        facilityId = text("facilityId", json);
        genreId = text("genreId", json);
        iconUrl = text("iconUrl", json);
        thumbnailUrl = text("thumbnailUrl", json);
        pinImg = text("pinImg", json);
        imgThumbnail = text("imgThumbnail", json);
        movie = text("movie", json);
        movieThumbnail = text("movieThumbnail", json);
        note = text("note", json);
        notice = text("notice", json);
        siteUrl = text("siteUrl", json);
        tel = text("tel", json);
        zip = text("zip", json);
        dayoff = text("dayoff", json);
        businessTime = text("businessTime", json);
        transportation = text("transportation", json);
        englishNotation = text("englishNotation", json);
        latitude = JsonUtils.getDouble("latitude", json);
        longitude = JsonUtils.getDouble("longitude", json);
        highPriority = JsonUtils.getInt("highPriority", json);
        // A spot without a level keeps the unknown floor.
        floor = new FloorLevel(json.has("level") ? JsonUtils.getInt("level", json) : -1);
        // The two other floor names are pointed at the new object, so all three remain one object
        // after each parse.
        floorLevel = floor;
        facilityFloor = floor;
        // A new list is made on each parse instead of clearing the old one, so a list handed out
        // earlier keeps its contents. A missing or non-array imgList leaves the new list empty.
        imgList = new ArrayList<>();
        JSONArray array = json.optJSONArray("imgList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                imgList.add(JsonUtils.getArrayString(array, i));
            }
        }
        // images is a separate copy of imgList, so adding to one does not change the other.
        images = new ArrayList<>(imgList);
        placeImage = thumbnailUrl;
        markerImage = pinImg;
        // The alias names are cleared before fillNames so that values left from an earlier parse
        // cannot win over the new JSON. With spotId "12", id and placeId become "12"; with no
        // spotId, all three end up empty. title is not cleared, so an empty spotName still falls
        // back to a title set earlier.
        id = "";
        placeId = "";
        name = "";
        iconImage = "";
        pinImage = "";
        fillNames();
    }

    private static String text(String key, JSONObject json) {
        return JsonUtils.optString(key, json);
    }

    /** Fills each empty name of a value from the others. */
    public final void fillNames() {
        // Each value takes the first non-empty of its names in order, and then every name receives
        // it; with spotId empty, id "" and placeId "7", all three become "7".
        String anyId = first(spotId, id, placeId);
        spotId = anyId;
        id = anyId;
        placeId = anyId;
        // The name can come from title, which is set when a spot stands for an event or coupon.
        // alertName is filled only when empty, so a parsed alertName is kept.
        String anyName = first(spotName, name, title);
        spotName = anyName;
        name = anyName;
        if (TextUtils.isEmpty(alertName)) {
            alertName = anyName;
        }
        // The third choice is empty, so when both icon names are empty they both stay empty.
        String icon = first(iconUrl, iconImage, "");
        iconUrl = icon;
        iconImage = icon;
        String pin = first(pinImg, pinImage, "");
        pinImg = pin;
        pinImage = pin;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so null names are passed over, and the result is
     * never null.
     */
    private static String first(String a, String b, String c) {
        if (!TextUtils.isEmpty(a)) {
            return a;
        }
        if (!TextUtils.isEmpty(b)) {
            return b;
        }
        return c != null ? c : "";
    }

    /** The id a favourite place of this spot is stored under. */
    public final String getPlaceId() {
        // spotId wins when it is set. After fillNames both names hold the same id, so the choice
        // matters only for a spot whose names were set by hand.
        return !TextUtils.isEmpty(spotId) ? spotId : placeId;
    }

    public final String getGenreId() {
        return genreId;
    }

    /**
     * Default reading restores the fields; fillNames then makes the aliases agree, since the spot
     * may have been written with only some of its names set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        fillNames();
    }

    @Override
    public final CouponDetail clone() {
        try {
            CouponDetail copy = (CouponDetail) super.clone();
            // super.clone copies field references, so the lists and the floor are replaced with
            // copies here; without this the copy and the original would share and edit the same
            // list.
            copy.imgList = new ArrayList<>(imgList);
            copy.images = new ArrayList<>(images);
            copy.floor = floor != null ? floor.clone() : null;
            // The floor aliases are pointed at the copy's floor, so they stay one object, as in
            // the original.
            copy.floorLevel = copy.floor;
            copy.facilityFloor = copy.floor;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError();
        }
    }
}
