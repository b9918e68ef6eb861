/*
 * Represents a map pin or search result as one mutable record: static factories turn Google Places
 * JSON, place details and app models (shops, coupons, facilities, videos, indoor spots, route
 * segments, parking areas) into a PlaceData with a PlaceType, and that type then drives map mode,
 * publish state and the share URL. Coordinates live in lat/lng, with a cached LatLng built on
 * demand and an optional separate sign position for route guidance. Equality and hashing use only
 * place_id and type, so two records with the same id and type match even if their names or
 * coordinates differ.
 */
package jp.co.bralavel.app.pinnar.common.googleapi.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.android.gms.maps.model.LatLng;

import app.api.model.CouponDetail;
import app.api.model.CouponInfo;
import app.api.model.Facility;
import app.api.model.FacilityGroup;
import app.api.model.ParkingArea;
import app.api.model.Place;
import app.api.model.Shop;
import app.api.model.Video;
import app.util.AppUtils;
import app.util2.JsonUtils;
import app.map.model.FloorLevel;
import video.VideoSpotData;
import resource.ResourceHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;

import org.json.JSONObject;

@Keep
public class PlaceData implements Cloneable, Serializable {
	public String place_id = "";
	public String name = "";
	public String address = "";
	public double lat;
	public double lng;
	/**
	 * Null until a factory or caller sets it, and clear() resets it to null; with a null type
	 * getMapMode gives OUTDOOR, isPublished gives false and getShareUrl gives only the base URL.
	 */
	public PlaceType type;

	public String placeImage = "";
	public String markerImage = "";
	public int childCouponCount;  //　子クーポンの数

	public boolean defaultIndoorSpot;

	/**
	 * Each instance gets its own object, and clone replaces it with a copy, so factories write its
	 * level in place instead of sharing one.
	 */
	public FloorLevel floorLevel = new FloorLevel();
	public String building = "";

	public String genreId = "";
	public boolean isHighPriorityPoi;

	/**
	 * Cache for getLatLng; being transient it is absent after deserialization and is rebuilt from
	 * lat/lng on the next call.
	 */
	private transient LatLng mLatLng;

	/**
	 * Position for guidance signs; among the factories only the Segment one fills it, and
	 * getSignLatLng falls back to getLatLng while it is null.
	 */
	private LatLng mSignLatLng = null;

	/**
	 * The constant each factory picks decides the results of getMapMode, isPublished and
	 * getShareUrl.
	 */
	public enum PlaceType {
		LONG_CLICK, GOOGLE_PLACES, // 場所検索、現在地、ロングタップ
		SHOP, SHOP_PUBLISHED, // [MAPPIN] 店舗（非公開、公開）
		FACILITY, FACILITY_PUBLISHED, //[MAPPIN] 施設（非公開、公開）
		EXTERNAL_SITE, // 外部サイト
		INDOOR_FACILITY, // インドアFP
		VIDEO_SPOT,//動画スポット
		INDOOR_SPOT, // インドアスポット
		INDOOR_STEPS, //階段
		VIDEO_DATA,//動画関連のポイントデータ
		MAP_COUPONS, // MAPPINのクーポン
		PARKING, // 駐車場
		AD_BANNER, AD_NATIVE,
		DUMMY,
	}

	/**
	 * Reads an Autocomplete prediction: the name comes from structured_formatting.main_text only
	 * when that object exists, otherwise it stays empty, and the full description becomes the
	 * address. No coordinates are set, so lat/lng stay 0.
	 */
	public static PlaceData fromAutoComplete(JSONObject json) {
		PlaceData data = new PlaceData();
		data.place_id = JsonUtils.getString("place_id", json);
		JSONObject structured = json.optJSONObject("structured_formatting");
		if (structured != null) {
			data.name = JsonUtils.getString("main_text", structured);
		}
		data.address = JsonUtils.getString("description", json);
		data.type = PlaceType.GOOGLE_PLACES;
		return data;
	}

	/**
	 * Reads a Nearby Search result, using vicinity as the address; the coordinates come from
	 * geometry.location and stay 0 when either nested object is missing.
	 */
	public static PlaceData fromNearBySearch(JSONObject json) {
		PlaceData data = new PlaceData();
		data.place_id = JsonUtils.getString("place_id", json);
		data.name = JsonUtils.getString("name", json);
		data.address = JsonUtils.getString("vicinity", json);

		JSONObject geometry = json.optJSONObject("geometry");
		if (geometry != null) {
			JSONObject loc = geometry.optJSONObject("location");
			if (loc != null) {
				data.lat = JsonUtils.getDouble("lat", loc);
				data.lng = JsonUtils.getDouble("lng", loc);
			}
		}
		data.type = PlaceType.GOOGLE_PLACES;
		return data;
	}

	/**
	 * Copies only id, name, address and coordinates; photos, reviews and the other details are not
	 * carried over.
	 */
	public static PlaceData valueOf(PlaceDetails detail) {
		PlaceData data = new PlaceData();
		data.place_id = detail.placeId;
		data.name = detail.name;
		data.address = detail.address;
		data.lat = detail.lat;
		data.lng = detail.lng;
		data.type = PlaceType.GOOGLE_PLACES;
		return data;
	}

	/**
	 * Maps pinType "0", "1" and "2" to LONG_CLICK, GOOGLE_PLACES and SHOP; any other value, null
	 * included, leaves type null.
	 */
	public static PlaceData valueOf(Place detail) {
		PlaceData data = new PlaceData();
		data.place_id = detail.placeId;
		data.name = detail.dispName;
		data.address = detail.dispAddress;
		data.lat = detail.latitude;
		data.lng = detail.longitude;

		if ("0".equals(detail.pinType)) {
			data.type = PlaceType.LONG_CLICK;
		} else if ("1".equals(detail.pinType)) {
			data.type = PlaceType.GOOGLE_PLACES;
		} else if ("2".equals(detail.pinType)) {
			data.type = PlaceType.SHOP;
		}
		data.placeImage = detail.placeThumbnail;
		return data;
	}

	/**
	 * isMapPublished picks SHOP_PUBLISHED over SHOP, and the shop's pin image becomes the marker
	 * that isPublished also requires to be non-empty.
	 */
	public static PlaceData valueOf(Shop shop) {
		PlaceData data = new PlaceData();
		data.place_id = shop.shopId;
		data.name = shop.shopName;
		data.address = shop.shopAddress;
		data.lat = shop.latitude;
		data.lng = shop.longitude;
		data.type = shop.isMapPublished ? PlaceType.SHOP_PUBLISHED : PlaceType.SHOP;
		data.placeImage = shop.shopImgThumbnail;
		data.markerImage = shop.pinImg;
		return data;
	}

	/**
	 * Chooses the type from couponType: "normal" gives a shop type and "book" a facility type,
	 * each the published variant when isMapPublished is set; "bookchild" is always SHOP; the two
	 * ad kinds map to AD_NATIVE and AD_BANNER; any other value leaves type null.
	 */
	public static PlaceData valueOf(CouponInfo couponInfo) {
		PlaceData data = new PlaceData();
		data.place_id = couponInfo.shopId;
		data.name = couponInfo.shopName;
		data.address = couponInfo.shopAddress;
		data.lat = couponInfo.latitude;
		data.lng = couponInfo.longitude;

		if ("normal".equals(couponInfo.couponType)) {
			data.type = couponInfo.isMapPublished ? PlaceType.SHOP_PUBLISHED : PlaceType.SHOP;
		} else if ("book".equals(couponInfo.couponType)) {
			data.type = couponInfo.isMapPublished ? PlaceType.FACILITY_PUBLISHED : PlaceType.FACILITY;
		} else if ("bookchild".equals(couponInfo.couponType)) {
			data.type = PlaceType.SHOP;
		} else if ("nativeAD".equals(couponInfo.couponType)) {
			data.type = PlaceType.AD_NATIVE;
		} else if ("bannerAD".equals(couponInfo.couponType)) {
			data.type = PlaceType.AD_BANNER;
		}
		data.placeImage = couponInfo.couponThumbnail;
		data.markerImage = couponInfo.pinImg;
		data.childCouponCount = couponInfo.childCouponCount;
		return data;
	}

	/**
	 * Map-pin variant: a "normal" or "bookchild" coupon with a non-empty couponId becomes
	 * MAP_COUPONS, otherwise it takes the same shop type as valueOf(CouponInfo); every other
	 * couponType, ads included, leaves type null.
	 */
	public static PlaceData mapPinValueOf(CouponInfo couponInfo) {
		PlaceData data = new PlaceData();
		data.place_id = couponInfo.shopId;
		data.name = couponInfo.shopName;
		data.address = couponInfo.shopAddress;
		data.lat = couponInfo.latitude;
		data.lng = couponInfo.longitude;

		if ("normal".equals(couponInfo.couponType)) {
			if (!TextUtils.isEmpty(couponInfo.couponId)) {
				data.type = PlaceType.MAP_COUPONS;
			} else {
				data.type = couponInfo.isMapPublished ? PlaceType.SHOP_PUBLISHED : PlaceType.SHOP;
			}
		} else if ("bookchild".equals(couponInfo.couponType)) {
			if (!TextUtils.isEmpty(couponInfo.couponId)) {
				data.type = PlaceType.MAP_COUPONS;
			} else {
				data.type = PlaceType.SHOP;
			}
		}

		data.placeImage = couponInfo.couponThumbnail;
		data.markerImage = couponInfo.pinImg;
		data.childCouponCount = couponInfo.childCouponCount;
		return data;
	}

	/**
	 * Address stays empty; INDOOR_FACILITY is not in getMapMode's indoor list, so these pins count
	 * as outdoor.
	 */
	public static PlaceData valueOf(Facility facility) {
		PlaceData data = new PlaceData();
		data.place_id = facility.facilityId;
		data.name = facility.facilityName;
		data.lat = facility.pinLat;
		data.lng = facility.pinLng;
		data.type = PlaceType.INDOOR_FACILITY;
		return data;
	}

	/**
	 * Same type as a single facility, so a group and a facility with the same id are equal; only
	 * the group supplies a marker image.
	 */
	public static PlaceData valueOf(FacilityGroup group) {
		PlaceData data = new PlaceData();
		data.place_id = group.groupId;
		data.name = group.groupName;
		data.lat = group.pinLat;
		data.lng = group.pinLng;
		data.type = PlaceType.INDOOR_FACILITY;
		data.markerImage = group.pinImage;
		return data;
	}

	/**
	 * VIDEO_SPOT pins get no marker image and are not in isPublished's list, unlike the VIDEO_DATA
	 * pins built from a Video.
	 */
	public static PlaceData valueOf(VideoSpotData spotData) {
		PlaceData data = new PlaceData();
		data.name = spotData.spotName;
		data.address = spotData.address;
		data.place_id = spotData.placeId;
		data.lat = spotData.latitude;
		data.lng = spotData.longitude;

		data.type = PlaceType.VIDEO_SPOT;

		return data;
	}

	/**
	 * VIDEO_DATA counts as published once imgUrl is non-empty, and shares as type=0 with the
	 * encoded name.
	 */
	public static PlaceData valueOf(Video video) {
		PlaceData data = new PlaceData();

		data.name = video.spotName;
		data.address = video.address;
		data.place_id = video.placeId;
		data.lat = video.latitude;
		data.lng = video.longitude;
		data.type = PlaceType.VIDEO_DATA;
		data.markerImage = video.imgUrl;
		return data;
	}

	public static PlaceData valueOf(CouponDetail coupon) {
		return valueOf(coupon, false);
	}

	/**
	 * Builds an INDOOR_SPOT, which getMapMode treats as indoor; the floor level is written into
	 * this record's own FloorLevel, so coupon.floor must be non-null, and any non-zero
	 * highPriority marks the pin high priority.
	 */
	public static PlaceData valueOf(CouponDetail coupon, boolean defaultIndoorSpot) {
		PlaceData data = new PlaceData();
		data.place_id = coupon.spotId;
		data.name = coupon.spotName;
		data.address = coupon.address;
		data.lat = coupon.latitude;
		data.lng = coupon.longitude;

		data.type = PlaceType.INDOOR_SPOT;
		data.placeImage = coupon.placeImage;
		data.markerImage = coupon.markerImage;

		data.defaultIndoorSpot = defaultIndoorSpot;
		data.floorLevel.level = coupon.floor.level;
		data.building = coupon.building;
		data.genreId = coupon.getGenreId();
		data.isHighPriorityPoi = coupon.highPriority != 0;

		return data;
	}

	/**
	 * Builds an INDOOR_STEPS pin at the segment's last point, with the floor level as place_id.
	 * The sign position is the next-to-last point, or the last one for a destination or a segment
	 * with fewer than two points; for points A, B, C the sign is at B and the pin at C. Non-step
	 * types leave markerImage empty, and two step pins on the same level are equal.
	 */
	public static PlaceData valueOf(DirectionsData.Segment segment) {
		PlaceData data = new PlaceData();
		data.place_id = String.valueOf(segment.position.level);
		List<LatLng> points = segment.getPoints();
		data.mSignLatLng = (segment.isDestination() || points.size() < 2) ? segment.getLastPoint() : points.get(points.size() - 2);
		data.setLatLng(segment.getLastPoint());
		data.type = PlaceType.INDOOR_STEPS;
		if (segment.type == DirectionsData.IndoorFloorPointType.STEP_UP) {
			data.markerImage = ResourceHelper.getIconUri(R.drawable.ic_up_black_24dp).toString();
		} else if (segment.type == DirectionsData.IndoorFloorPointType.STEP_DOWN) {
			data.markerImage = ResourceHelper.getIconUri(R.drawable.ic_down_black_24dp).toString();
		}
		data.floorLevel.level = segment.position.level;
		return data;
	}

	/**
	 * Places a PARKING pin at the polygon centroid from ParkingArea.centroid; name and address
	 * stay empty, and the pin counts as indoor.
	 */
	public static PlaceData valueOf(ParkingArea parking) {
		PlaceData data = new PlaceData();
		data.place_id = String.valueOf(parking.areaId);
		data.setLatLng(ParkingArea.centroid(parking.getPolygonLatLngs()));
		data.type = PlaceType.PARKING;
		return data;
	}

	/**
	 * Only lat/lng change; getLatLng sees the new values and rebuilds its cache. latLng must be
	 * non-null.
	 */
	public void setLatLng(LatLng latLng) {
		lat = latLng.latitude;
		lng = latLng.longitude;
	}

	/**
	 * Keeps place_id and type, so how this record compares and hashes does not change.
	 */
	public void copyFrom(PlaceDetails detail) {
		name = detail.name;
		address = detail.address;
		lat = detail.lat;
		lng = detail.lng;
	}

	/**
	 * Every field goes back to empty, zero, false or null, except floorLevel, which keeps the same
	 * object with level -1; dropping mLatLng makes the next getLatLng rebuild it.
	 */
	public void clear() {
		place_id = "";
		name = "";
		address = "";
		lat = 0;
		lng = 0;
		type = null;
		placeImage = "";
		markerImage = "";
		childCouponCount = 0;

		defaultIndoorSpot = false;
		floorLevel.level = -1;
		building = "";

		genreId = "";
		mSignLatLng = null;
		mLatLng = null;
		isHighPriorityPoi = false;
	}

	/**
	 * Starts from Object.clone's field copy, then gives the clone its own floorLevel and sign
	 * position so changing them leaves this instance untouched; strings and mLatLng are shared.
	 */
	@Override
	public PlaceData clone() {
		try {
			PlaceData clone = (PlaceData) super.clone();
			clone.floorLevel = (floorLevel != null) ? floorLevel.clone() : null;
			clone.mSignLatLng = (mSignLatLng != null) ? new LatLng(mSignLatLng.latitude, mSignLatLng.longitude) : null;
			return clone;
		} catch (CloneNotSupportedException ex) {
			throw new AssertionError();
		}
	}

	/**
	 * Faデータ用パラメータを取得します
	 */
	public String getFaParam() {
		// Joins id and name with a comma; id "abc" and name "Cafe" give "abc,Cafe".
		return place_id + "," + name;
	}

	/**
	 * Indoor covers INDOOR_SPOT, INDOOR_STEPS, PARKING, and LONG_CLICK pins whose place_id starts
	 * with "INDOOR_"; everything else, INDOOR_FACILITY and a null type included, is outdoor. A
	 * LONG_CLICK pin needs a non-null place_id here.
	 */
	public MapMode getMapMode() {
		if (type == PlaceData.PlaceType.INDOOR_SPOT || type == PlaceData.PlaceType.INDOOR_STEPS || type == PlaceData.PlaceType.PARKING || (type == PlaceData.PlaceType.LONG_CLICK && place_id.startsWith("INDOOR_"))) {
			return MapMode.INDOOR;
		} else {
			return MapMode.OUTDOOR;
		}
	}

	/**
	 * True only for SHOP_PUBLISHED, FACILITY_PUBLISHED or VIDEO_DATA pins that also have a
	 * non-empty markerImage.
	 */
	public boolean isPublished() {
		return (type == PlaceType.SHOP_PUBLISHED || type == PlaceType.FACILITY_PUBLISHED || type == PlaceType.VIDEO_DATA) && !TextUtils.isEmpty(markerImage);
	}

	/**
	 * Both helpers come from getMapMode, which returns only INDOOR or OUTDOOR, so exactly one of
	 * them is true.
	 */
	public boolean isIndoor() {
		return getMapMode() == MapMode.INDOOR;
	}

	public boolean isOutdoor() {
		return getMapMode() == MapMode.OUTDOOR;
	}

	/**
	 * Appends a query to the share_url resource: type=0 for long-click and video pins and type=1
	 * for Google places, each with the URL-encoded name; type=2 for shops and type=5 for
	 * facilities, with the id only. Other types, null included, get the bare base URL. A
	 * GOOGLE_PLACES pin with id "p1" gives the base plus "?action=inform&type=1&pid=p1&name=" and
	 * the encoded name.
	 */
	public String getShareUrl(Context context) {
		StringBuilder url = new StringBuilder(context.getString(R.string.share_url));

		if (type == PlaceType.LONG_CLICK) {
			url.append("?action=inform&type=0&pid=");
			url.append(place_id);
			url.append("&name=");
			url.append(AppUtils.urlEncode(name));
		} else if (type == PlaceType.GOOGLE_PLACES) {
			url.append("?action=inform&type=1&pid=");
			url.append(place_id);
			url.append("&name=");
			url.append(AppUtils.urlEncode(name));
		} else if (type == PlaceType.SHOP || type == PlaceType.SHOP_PUBLISHED) {
			url.append("?action=inform&type=2&pid=");
			url.append(place_id);
		} else if (type == PlaceType.FACILITY || type == PlaceType.FACILITY_PUBLISHED) {
			url.append("?action=inform&type=5&pid=");
			url.append(place_id);
		} else if (type == PlaceType.VIDEO_DATA) {
			url.append("?action=inform&type=0&pid=");
			url.append(place_id);
			url.append("&name=");
			url.append(AppUtils.urlEncode(name));
		}

		return url.toString();
	}

	// 案内表示用座標
	public LatLng getSignLatLng() {
		// Pins built from a Segment, and clones of them, carry a separate sign position; every
		// other pin signs at its own position.
		return mSignLatLng != null ? mSignLatLng : getLatLng();
	}

	/**
	 * Because != compares the doubles exactly, any change to lat or lng, such as through setLatLng
	 * or copyFrom, replaces the cached object.
	 */
	public LatLng getLatLng() {
		//呼び出されるたびに新しく生成するのではなく、内部的に保持しておく
		if (mLatLng == null || mLatLng.latitude != lat || mLatLng.longitude != lng) {
			mLatLng = new LatLng(lat, lng);
		}
		return mLatLng;
	}

	/**
	 * The copy is typed SHOP with no marker, so it fails isPublished while this instance is left
	 * as it was; it equals this record only if this one was already SHOP.
	 */
	public PlaceData newShopNoMarkerImage() {
		PlaceData d = clone();
		d.type = PlaceType.SHOP;
		d.markerImage = "";
		return d;
	}

	public boolean isDefaultIndoorSpot() {
		// Only INDOOR_SPOT pins with the flag set count as default.
		return type == PlaceType.INDOOR_SPOT && defaultIndoorSpot;
	}

	/**
	 * Uses the same two fields that equals compares, so equal records hash alike; a null field
	 * counts as 0.
	 */
	@Override
	public int hashCode() {
		int result = place_id != null ? place_id.hashCode() : 0;
		result = 31 * result + (type != null ? type.hashCode() : 0);
		return result;
	}

	/**
	 * The getClass check means an instance of a subclass never equals a plain PlaceData, even with
	 * the same id and type.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		PlaceData that = (PlaceData) o;

		if (!Objects.equals(place_id, that.place_id))
			return false;
		return type == that.type;
	}
}
