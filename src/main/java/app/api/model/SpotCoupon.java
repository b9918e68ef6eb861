/*
 * Spot-and-coupon response: parses the "spot" and "coupon" objects into a CouponDetail and a
 * CouponInfo, fills an empty coupon thumbnail from the spot's favorite place, and copies the
 * spot's id, name, address and coordinates into the coupon.
 */
package app.api.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import helper.ListHelper;

public final class SpotCoupon extends BaseResponse {

    public CouponDetail spot;

    public CouponInfo coupon;

    public SpotCoupon(JSONObject json, List<Place> places) {
        super(json);
        // create objects
        this.spot = new CouponDetail();
        this.coupon = new CouponInfo();
        // parse
        JSONObject spotObj = json.optJSONObject("spot");
        if (spotObj != null) {
            spot.updateFromJson(spotObj);
        }
        // The spot is parsed first because the thumbnail fallback below looks up the spot's place
        // id.
        JSONObject couponObj = json.optJSONObject("coupon");
        if (couponObj != null) {
            coupon.parseCoupon(couponObj);
            if (TextUtils.isEmpty(coupon.couponThumbnail) && places != null) {
                Map<String, Place> favoritePlaceMap = ListHelper.toPlaceMap(places);
                Place placeData = favoritePlaceMap.get(spot.getPlaceId());
                if (placeData != null) coupon.couponThumbnail = placeData.placeThumbnail;
            }
        }
        // copy the spot's details into the coupon
        coupon.spotId = spot.spotId;
        coupon.spotName = spot.spotName;
        coupon.address = spot.address;
        coupon.latitude = spot.latitude;
        coupon.longitude = spot.longitude;
    }

    @Override
    public final SpotCoupon copy() {
        SpotCoupon spotCoupon = (SpotCoupon) super.copy();
        // Cloning each part keeps the copy's spot and coupon separate from this instance's.
        spotCoupon.spot = spot != null ? spot.clone() : null;
        spotCoupon.coupon = coupon != null ? coupon.clone() : null;
        return spotCoupon;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
