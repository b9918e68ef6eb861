/*
 * Holds a shop's detail, parsed from JSON by parseShop or built from a CouponDetail by
 * fromSearchResult, and supplies the fields that CouponInfo.copyFromShop copies. parseShop resets
 * each field it covers and reads it again, so one instance can be refilled in place, as the detail
 * responses do with their preset Shop. The floor level lives in a FloorLevel object that parseShop
 * writes into rather than replaces, and clone shares that object while giving the copy its own
 * image list.
 */
package app.api.model;

import static app.util2.JsonUtils.getArrayString;
import static app.util2.JsonUtils.getDouble;
import static app.util2.JsonUtils.getString;

import app.map.model.FloorLevel;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店舗
 */
public final class Shop implements Cloneable, Serializable {
    /** 店舗ID */
    public String shopId = "";
    /** 店舗名 */
    public String shopName = "";
    /** 店舗画像 */
    public ArrayList shopImgList = new ArrayList<String>();
    /** 店舗紹介動画 */
    public String shopMovie = "";
    /** 店舗紹介動画サムネイル */
    public String shopMovieThumbnail = "";
    /** 店舗画像サムネイル */
    public String shopImgThumbnail = "";
    /** 店舗説明文 */
    public String shopNote = "";
    /** 所在地（住所） */
    public String shopAddress = "";
    /** 所在地（建物名） */
    public String building = "";
    /** 店舗ホームページ */
    public String siteUrl = "";
    /** 店舗名英語表記 */
    public String englishNotation = "";
    /** 交通手段 */
    public String transportation = "";
    /** ZIPコード */
    public String zip = "";
    /** 店舗電話番号 */
    public String shopTel = "";
    /** 店休日 */
    public String dayoff = "";
    /** 営業時間(時刻で) */
    public String businessTime = "";
    /** お知らせ */
    public String notice = "";
    /** ピン画像 */
    public String pinImg = "";
    /** 地図公開フラグ */
    public boolean isMapPublished;
    /** 緯度 */
    public double latitude;
    /** 経度 */
    public double longitude;
    /**
     * Set from the isFollow key, true only for the string "1"; fromSearchResult leaves it false.
     */
    public boolean isFollow;
    /** 広告バナー */
    public String bannerImg = "";
    /** 広告バナー */
    public String bannerUri = "";

    /** 建物階数 */
    public FloorLevel facilityFloor = new FloorLevel();

    /**
     * Transient and never set here; parseShop clears it to null.
     */
    public transient LatLng latLng;

    public Shop() {
        isMapPublished = false;
        isFollow = false;
    }

    @SuppressWarnings({"CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException"})
    @Override
    public Shop clone() {
        try {
            Shop copied = (Shop) super.clone();
            copied.shopImgList = new ArrayList<>(shopImgList); // sharedなのでセット
            return copied;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Copies the matching fields of a search result; isMapPublished, isFollow, bannerImg and
     * bannerUri keep their defaults, and facilityFloor is the spot's own FloorLevel object, so a
     * later parseShop on this shop changes the spot's level too.
     */
    public static Shop fromSearchResult(CouponDetail spot) {
        final Shop shop = new Shop();
        shop.shopId = spot.id;
        shop.shopName = spot.name;
        // addAll puts the spot's image entries into this shop's own list rather than sharing
        // spot.imgList.
        shop.shopImgList.addAll(spot.imgList);
        shop.shopMovie = spot.movie;
        shop.shopMovieThumbnail = spot.movieThumbnail;
        shop.shopImgThumbnail = spot.imgThumbnail;
        shop.shopNote = spot.note;
        shop.shopAddress = spot.address;
        shop.building = spot.building;
        shop.siteUrl = spot.siteUrl;
        shop.englishNotation = spot.englishNotation;
        shop.transportation = spot.transportation;
        shop.zip = spot.zip;
        shop.shopTel = spot.tel;
        shop.dayoff = spot.dayoff;
        shop.businessTime = spot.businessTime;
        shop.notice = spot.notice;
        shop.pinImg = spot.pinImg;
        shop.latitude = spot.latitude;
        shop.longitude = spot.longitude;
        shop.facilityFloor = spot.facilityFloor;
        return shop;
    }

    public final String getShopKey() {
        // For shopId "7" and shopName "Cafe" this gives "7,Cafe", the same form as
        // CouponInfo.getShopKey.
        return shopId + "," + shopName;
    }

    public final void parseShop(JSONObject jo) {
        // 初期化
        shopId = "";
        shopName = "";
        // clear() empties the existing list in place; a clone made earlier has its own list and is
        // unaffected.
        shopImgList.clear();
        shopMovie = "";
        shopMovieThumbnail = "";
        shopImgThumbnail = "";
        shopNote = "";
        shopAddress = "";
        building = "";
        siteUrl = "";
        englishNotation = "";
        transportation = "";
        zip = "";
        shopTel = "";
        dayoff = "";
        businessTime = "";
        notice = "";
        pinImg = "";
        isMapPublished = false;
        latitude = 0.0;
        longitude = 0.0;
        isFollow = false;
        bannerImg = "";
        bannerUri = "";
        latLng = null;
        // Writes into the existing FloorLevel rather than replacing it; -1 stays when
        // facilityFloor or its level key is absent.
        facilityFloor.level = -1;
        // JSONをセット
        shopId = getString("shopId", jo);
        shopName = getString("shopName", jo);
        final JSONArray ja = jo.optJSONArray("shopImgList");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                // Image URLs are appended in array order; a missing shopImgList leaves the list
                // empty.
                shopImgList.add(getArrayString(ja, i));
            }
        }
        shopMovie = getString("shopMovie", jo);
        shopMovieThumbnail = getString("shopMovieThumbnail", jo);
        shopImgThumbnail = getString("shopImgThumbnail", jo);
        shopNote = getString("shopNote", jo);
        shopAddress = getString("shopAddress", jo);
        building = getString("building", jo);
        siteUrl = getString("siteUrl", jo);
        englishNotation = getString("englishNotation", jo);
        transportation = getString("transportation", jo);
        zip = getString("zip", jo);
        shopTel = getString("shopTel", jo);
        dayoff = getString("dayoff", jo);
        businessTime = getString("businessTime", jo);
        notice = getString("notice", jo);
        pinImg = getString("pinImg", jo);
        // Map and follow flags are true only for the string "1".
        isMapPublished = "1".equals(getString("mapPublishedFlg", jo));
        latitude = getDouble("latitude", jo);
        longitude = getDouble("longitude", jo);
        isFollow = "1".equals(getString("isFollow", jo));
        bannerImg = getString("bannarImg", jo);
        bannerUri = getString("bannarUri", jo);
        JSONObject facFloorObj = jo.optJSONObject("facilityFloor");
        if (facFloorObj != null) {
            // optInt with -1 keeps the no-level value when level is missing or not a number.
            facilityFloor.level = facFloorObj.optInt("level", -1);
        }
    }
}
