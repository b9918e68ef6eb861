/*
 * Holds one promotion item that can describe a spot, a coupon or an event, with ids for each and
 * the images of related spots, read from JSON. The JSON constructor sizes the final spotIds array
 * through newSpotIds before any field is read, then fills it by index and appends image URLs to
 * spotImgUrls. Both constructors route through the private one, which sets defaults and attaches
 * the array.
 */
package app.api.model;

import static app.util2.JsonUtils.getArrayString;
import static app.util2.JsonUtils.getBoolean;
import static app.util2.JsonUtils.getInt;
import static app.util2.JsonUtils.getString;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PromotionInfo implements Cloneable, Serializable {
    public int promotionType;
    public int spotId;
    public String spotName;
    public int couponId;
    public String couponName;
    public String imgUrl;
    public String lifetimeFrom;
    public String lifetimeTo;
    public Boolean isMyCoupon;
    public int eventId;
    public String eventName;
    public Boolean isMyEvent;
    public String introduction;

    public final int[] spotIds;
    public final ArrayList<String> spotImgUrls;

    public PromotionInfo() {
        this(new int[] {0, 1});
    }

    private PromotionInfo(int[] spotIds) {
        promotionType = 0;
        spotId = 0;
        spotName = "";
        couponId = 0;
        couponName = "";
        imgUrl = "";
        lifetimeFrom = "";
        lifetimeTo = "";
        // isMyCoupon and isMyEvent are boxed and default to true; the JSON constructor replaces
        // both with getBoolean's result.
        isMyCoupon = true;
        eventId = 0;
        eventName = "";
        isMyEvent = true;
        introduction = "";

        // Final array sized by the caller. Parsing writes into it by index and never replaces it.
        this.spotIds = spotIds;
        spotImgUrls = new ArrayList<String>();
    }

    @SuppressWarnings({"CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException"})
    @Override
    public PromotionInfo clone() {
        try {
            // Shallow clone: spotIds and spotImgUrls are shared, so adding a URL or setting an id
            // through the copy also changes the original.
            return (PromotionInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public PromotionInfo(JSONObject jo) {
        this(newSpotIds(jo.optJSONArray("spotIds")));

        promotionType = getInt("promotionType", jo);
        spotId = getInt("spotId", jo);
        spotName = getString("spotName", jo);
        couponId = getInt("couponId", jo);
        couponName = getString("couponName", jo);
        imgUrl = getString("imgUrl", jo);
        lifetimeFrom = getString("lifetimeFrom", jo);
        lifetimeTo = getString("lifetimeTo", jo);
        isMyCoupon = getBoolean("isMyCoupon", jo);
        eventId = getInt("eventId", jo);
        eventName = getString("eventName", jo);
        isMyEvent = getBoolean("isMyEvent", jo);
        introduction = getString("introduction", jo);
        getString("bannerUrl", jo);

        JSONArray array = jo.optJSONArray("spotIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optInt stores 0 for an entry it cannot read as a number.
                spotIds[i] = array.optInt(i, 0);
            }
        }
        array = jo.optJSONArray("spotImgUrls");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // One entry is appended per array element, in order.
                spotImgUrls.add(getArrayString(array, i));
            }
        }
    }

    /**
     * A missing array gives the same preset two-slot array as the default constructor; an empty
     * one gives int[1], and five entries give int[5].
     */
    private static int[] newSpotIds(JSONArray array) {
        // At least one slot: callers read spotIds[0], where 0 means no spot.
        return array != null ? new int[Math.max(1, array.length())] : new int[] {0, 1};
    }
}
