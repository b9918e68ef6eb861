/*
 * Holds one coupon or coupon book for lists and detail screens, filled from JSON by parseCoupon or
 * from a Shop by copyFromShop. parseCoupon reads keys for both normal coupons and coupon books,
 * passing a second key as fallback, so one type serves both shapes. isBook() on couponType decides
 * which id forms the coupon key, and equals and hashCode compare only shopId and couponId.
 * searchType and latLng are transient and are lost through serialization.
 */
package app.api.model;

import static app.util2.JsonUtils.getDouble;
import static app.util2.JsonUtils.getInt;
import static app.util2.JsonUtils.getString;
import static app.util2.JsonUtils.getStringWithFallback;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Objects;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

/**
 * クーポン情報
 */
public final class CouponInfo implements Cloneable, Serializable {
    /** 店舗ID */
    public String shopId = "";
    /** 店舗名 */
    public String shopName = "";
    /** 店舗サムネイル */
    public String couponThumbnail = "";
    /** 所在地 */
    public String shopAddress = "";
    /** ピン画像 */
    public String pinImg = "";
    /** 地図公開フラグ */
    public boolean isMapPublished;
    /** 緯度 */
    public double latitude;
    /** 経度 */
    public double longitude;

    /**
     * 一覧クーポンが特典クーポンか否かを示す値。
     * String 規約
     * null/"normal":通常クーポン
     * "book"        :特典クーポン
     */
    public String couponType = "normal";

    /** クーポンID */
    public String couponId = "";
    /** クーポン名 */
    public String couponName = "";
    /** 詳細クーポン画像 */
    public String couponImg = "";
    /** クーポン紹介文 */
    public String couponIntroduction = "";
    /** 利用開始日 */
    public String useBeginDate = "";
    /** 利用終了日 */
    public String useEndDate = "";
    /** マイクーポン */
    public boolean isMyCoupon;
    /** 指標テキスト */
    public String indexText = "";
    /** クーポン件数 */
    public int childCouponCount;
    /** 広告バナー */
    public String bannerImg = "";
    /** 広告バナーURL */
    public String bannerUrl = "";
    /** スポットID */
    public String spotId = "";

    // The indoor spot's name and address, and the coupon's icon, copied in by SpotCoupon.
    public String spotName = "";

    public String address = "";

    public String icon = "";
    public transient PinnarApiHelper.CouponSearchType searchType;
    /** クーポンが所在する位置。 */
    public transient LatLng latLng;

    public CouponInfo() {
    }

    public CouponInfo(JSONObject jo) {
        parseCoupon(jo);
    }

    @SuppressWarnings({"CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException"})
    @Override
    public CouponInfo clone() {
        try {
            // Shallow Object.clone: the String and primitive fields need no further copying, and
            // searchType and latLng are shared by reference.
            return (CouponInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Overwrites the coupon's eight shop-related fields with the given shop's; shop must not be
     * null. Callers run it after parseCoupon so these values win over the ones parsed from the
     * coupon JSON.
     */
    public final void copyFromShop(Shop shop) {
        shopId = shop.shopId;
        shopName = shop.shopName;
        couponThumbnail = shop.shopImgThumbnail;
        shopAddress = shop.shopAddress;
        pinImg = shop.pinImg;
        isMapPublished = shop.isMapPublished;
        latitude = shop.latitude;
        longitude = shop.longitude;
    }

    public final String getCouponKey() {
        // A book is keyed by its shop instead of its coupon id: shopId "12", couponId "5" and
        // couponName "Sale" give "12,Sale" for a book and "5,Sale" otherwise.
        return (isBook() ? shopId : couponId) + "," + couponName;
    }

    public final String getShopKey() {
        // For shopId "12" and shopName "Cafe" the key is "12,Cafe", the same form Shop.getShopKey
        // builds.
        return shopId + "," + shopName;
    }

    public final boolean isBook() {
        // Only the exact string "book" counts; null or "normal" give false.
        return "book".equals(couponType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CouponInfo couponInfo = (CouponInfo) o;

        // Equality uses shopId and couponId only, so two coupons differing just in name or dates
        // are equal; hashCode combines the same two fields to stay consistent with it.
        if (!Objects.equals(shopId, couponInfo.shopId)) {
            return false;
        }

        return Objects.equals(couponId, couponInfo.couponId);
    }

    @Override
    public int hashCode() {
        int result = shopId != null ? shopId.hashCode() : 0;
        result = 31 * result + (couponId != null ? couponId.hashCode() : 0);
        return result;
    }

    /**
     * Resets the fields below to defaults before reading, so a reused instance keeps nothing from
     * an earlier parse; spotName, address and icon are not reset here and keep their earlier
     * values.
     */
    public final void parseCoupon(JSONObject jo) {
        // 初期化
        shopId = "";
        shopName = "";
        couponThumbnail = "";
        shopAddress = "";
        pinImg = "";
        isMapPublished = false;
        latitude = 0.0;
        longitude = 0.0;
        couponType = "normal";
        couponId = "";
        couponName = "";
        couponImg = "";
        couponIntroduction = "";
        useBeginDate = "";
        useEndDate = "";
        isMyCoupon = false;
        indexText = "";
        childCouponCount = 0;
        bannerImg = "";
        bannerUrl = "";
        searchType = null;
        latLng = null;
        spotId = "";
        // JSONをセット
        shopId = getString("shopId", jo);
        shopName = getString("shopName", jo);
        // Each fallback call pairs a coupon key with its coupon-book or list counterpart, which
        // lets one parser read both payload shapes.
        couponThumbnail = getStringWithFallback("couponThumbnail", jo, "listImgThumbnail");
        shopAddress = getString("shopAddress", jo);
        pinImg = getString("pinImg", jo);
        // Flags arrive as strings: only "1" sets them true, so "0", a missing key or any other
        // value gives false.
        isMapPublished = "1".equals(getString("mapPublishedFlg", jo));
        latitude = getDouble("latitude", jo);
        longitude = getDouble("longitude", jo);
        couponType = getStringWithFallback("couponType", jo, "shopType");
        couponId = getStringWithFallback("couponId", jo, "couponBookId");
        couponName = getStringWithFallback("couponName", jo, "couponBookName");
        couponImg = getString("couponImg", jo);
        couponIntroduction = getStringWithFallback("couponIntroduction", jo, "couponBookIntroduction");
        useBeginDate = getString("useBeginDt", jo);
        useEndDate = getString("useEndDt", jo);
        isMyCoupon = "1".equals(getString("isMyCoupon", jo));
        indexText = getString("indexText", jo);
        getString("registDt", jo);
        childCouponCount = getInt("childCouponCount", jo);
        bannerImg = getString("bannarImg", jo);
        bannerUrl = getString("bannarUrl", jo);
        spotId = getString("spotId", jo);
    }
}
