/*
 * Wraps one map marker for the clustering library. It is either a clickable video pin built from a
 * Video record, or a non-clickable image marker built from a MarkerManager.MarkerInfo with a ready
 * bitmap and a type resolved from its place data. The clustering code reads position and title
 * through the ClusterItem overrides. The mutable public fields carry per-item render state.
 * loadBitmap fetches the image, scales it and writes the final pixel size back into the shared
 * MarkerInfo, so that record matches the bitmap actually returned.
 */
package jp.co.bralavel.app.pinnar.map.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import clustering.ClusterItem;

import com.google.android.gms.maps.model.LatLng;

import app.api.model.Video;

import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;

final public class PinnarClusterItem implements ClusterItem
{
	public final LatLng position;
	public final String title;
	public final String text;
	public final String markerImage;
	public int priority = 32;
	public float alpha = 1.0f;
	public boolean visible = true;
	public boolean highlighted;
	// A reused item clears this flag when the screen registers it again.
	public boolean stale;
	public final boolean clickable;
	public boolean flat = false;
	/**
	 * Factor applied to the loaded bitmap's width and height in loadBitmap; the video constructor
	 * fixes it at 1, which skips scaling.
	 */
	public final float scale;

	public final Video placeInfo;
	public Bitmap image = null;

	/**
	 * Anchor fractions copied from the MarkerInfo by the image constructor; null for video items,
	 * so readers must check before use.
	 */
	public final Size size;

	public enum ItemType {
		type_none,
		type_coupon,
		type_mob,
		type_video,
		type_standalone,
		type_label,
		type_label0,	// label of low priority.
		type_persist,		// persistent marker.
	}

	public ItemType itemType;
	public final MarkerManager.MarkerInfo markerState;

	public final static class Size {
		public float anchorU;
		public float anchorV;
		public Size(float anchorU, float anchorV) {
			this.anchorU = anchorU; this.anchorV = anchorV;
		}
	}

	/**
	 * The type is always type_video, no anchor Size is set, and no bitmap is held until one is
	 * assigned to image.
	 */
	public PinnarClusterItem(MarkerManager.MarkerInfo markerState, Video mi) {
		position = new LatLng(mi.latitude, mi.longitude);
		title = mi.spotName;
		text = mi.caption;
		markerImage = mi.imgUrl;
		placeInfo = mi;
		this.markerState = markerState;
		size = null;
		itemType = ItemType.type_video;
		clickable = true;
		scale = 1.0f;
	}

	/**
	 * The image URL and anchors are read from markerState and its placeData, so both must be
	 * non-null; the type passed in is only a default that resolveItemType may override.
	 */
	public PinnarClusterItem(MarkerManager.MarkerInfo markerState, LatLng position, Bitmap image, float scale, ItemType type) {
		this.position = position;
		this.markerState = markerState;
		title = "";
		text = "";
		markerImage = markerState.placeData.markerImage;
		this.image = image;
		placeInfo = null;
		size = new Size(markerState.anchorU, markerState.anchorV);
		clickable = false;
		this.scale = scale;

		resolveItemType(type);
	}

	public Bitmap loadBitmap() {

		// With a null or empty URL nothing is loaded and the MarkerInfo size is left as it was.
		if (TextUtils.isEmpty(markerImage))
			return null;

		Bitmap img = FrescoImageHelper.loadBitmap(markerImage);
		if (img == null) {
			// A failed load records a 0 by 0 size in the shared MarkerInfo.
			markerState.width = markerState.height = 0;
			return null;
		}

		float scale = this.scale;
		// Each side is floored, so a 45 by 60 image at 0.5 becomes 22 by 30; a factor of exactly 1
		// keeps the loaded bitmap as is.
		if (scale != 1.0f) {
			img = Bitmap.createScaledBitmap(img,
				(int)Math.floor(img.getWidth() * scale),
				(int)Math.floor(img.getHeight() * scale), true);
		}

		// The stored size is that of the returned, already scaled bitmap.
		markerState.width = img.getWidth();
		markerState.height = img.getHeight();

		return img;
	}

	/**
	 * Place type wins: coupons, shops and published or indoor facilities get fixed types whatever
	 * default is given. Otherwise type_persist stays, type_label splits into type_label or
	 * type_label0 by isHighPriorityPoi, and any other default becomes type_standalone.
	 */
	public void resolveItemType(ItemType defaultItemType) {
		PlaceData data = markerState.placeData;
		if (data.type == PlaceData.PlaceType.MAP_COUPONS) {
			itemType = ItemType.type_coupon;
		}
		else if (data.type == PlaceData.PlaceType.SHOP_PUBLISHED) {
			itemType = ItemType.type_mob;
		}
		else if (data.type == PlaceData.PlaceType.FACILITY_PUBLISHED || data.type == PlaceData.PlaceType.INDOOR_FACILITY) {
			itemType = ItemType.type_standalone;
		}
		else {
			if (defaultItemType == ItemType.type_persist) {
				itemType = ItemType.type_persist;
			}
			else if (defaultItemType == ItemType.type_label) {
				if (data.isHighPriorityPoi) {
					itemType = ItemType.type_label;
				}
				else {
					itemType = ItemType.type_label0;
				}
			}
			else {
				itemType = ItemType.type_standalone;
			}
		}
	}

	@Override
	public LatLng getPosition() {
		return position;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String a() { return text; }
}
