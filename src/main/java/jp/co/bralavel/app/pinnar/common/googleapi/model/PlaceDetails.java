/*
 * Holds the details of one place from a Google Places response, with nested photo and review
 * records parsed from their own JSON objects. clone rebuilds the three lists and clones each photo
 * and review, so changing the copy's lists leaves this object unchanged.
 */
package jp.co.bralavel.app.pinnar.common.googleapi.model;

import com.google.android.gms.maps.model.LatLng;

import app.util2.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public final class PlaceDetails implements Cloneable, Serializable {
	public String placeId = "";
	public String name = "";
	public ArrayList<PlacePhoto> photos = new ArrayList<>();
	public String address = "";
	public String phoneNumber = "";
	public String website = "";
	public ArrayList<String> types = new ArrayList<>();
	public String openingHours = "";

	public double lat;
	public double lng;

	public ArrayList<PlaceReview> reviews = new ArrayList<>();

	public transient LatLng latLng;

	public static final class PlacePhoto implements Cloneable, Serializable {
		public final String photoReference;
		public final int width;
		public final int height;

		/**
		 * Reads photo_reference, width and height; all three fields are final, so a photo does not
		 * change after parsing.
		 */
		public PlacePhoto(JSONObject json) {
			photoReference = JsonUtils.getString("photo_reference", json);
			width = JsonUtils.getInt("width", json);
			height = JsonUtils.getInt("height", json);
		}

		@Override
		public PlacePhoto clone() {
			try {
				return (PlacePhoto) super.clone();
			} catch (CloneNotSupportedException ex) {
				throw new AssertionError();
			}
		}
	}

	public static final class PlaceReview implements Cloneable, Serializable {
		public final String authorName;
		public final int rating;
		public final String text;
		public final String relativeTime;

		/**
		 * Reads author, rating, text and relative time from one review object into final fields.
		 */
		public PlaceReview(JSONObject json) {
			authorName = JsonUtils.getString("author_name", json);
			rating = JsonUtils.getInt("rating", json);
			text = JsonUtils.getString("text", json);
			relativeTime = JsonUtils.getString("relative_time_description", json);
		}

		@Override
		public PlaceReview clone() {
			try {
				return (PlaceReview) super.clone();
			} catch (CloneNotSupportedException ex) {
				throw new AssertionError();
			}
		}
	}

	/**
	 * Returns Object, so callers must cast; null entries in photos or reviews stay null in the
	 * copy, and types becomes a new list holding the same strings.
	 */
	@Override
	public Object clone() {
		try {
			PlaceDetails clone = (PlaceDetails) super.clone();

			clone.photos = new ArrayList<>();
			for (PlacePhoto p: photos) {
				clone.photos.add((p != null) ? p.clone() : null);
			}

			clone.types = new ArrayList<>(types);

			clone.reviews = new ArrayList<>();
			for (PlaceReview r: reviews) {
				clone.reviews.add((r != null) ? r.clone() : null);
			}

			return clone;
		} catch (CloneNotSupportedException ex) {
			throw new AssertionError();
		}
	}

}
