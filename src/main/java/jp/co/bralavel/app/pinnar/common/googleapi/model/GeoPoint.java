/*
 * Holds one position with altitude, a floor index and a step flag; copies come from the copy
 * constructor or clone, and getLatLng hands out a cached LatLng that is rebuilt only when latitude
 * or longitude has changed.
 */
package jp.co.bralavel.app.pinnar.common.googleapi.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public final class GeoPoint implements Cloneable, Serializable {

	public double latitude;
	public double longitude;
	public float altitude;

	public int floorIndex = -1;

	public boolean isStep;

	public transient LatLng latLng;

	public GeoPoint() {
	}

	/**
	 * Leaves latLng null, so the copy builds its own on its first getLatLng call.
	 */
	public GeoPoint(GeoPoint other) {
		latitude = other.latitude;
		longitude = other.longitude;
		altitude = other.altitude;
		floorIndex = other.floorIndex;
		isStep = other.isStep;
	}

	public GeoPoint(LatLng latLng) {
		latitude = latLng.latitude;
		longitude = latLng.longitude;
	}

	@Override
	public GeoPoint clone() {
		try {
			return (GeoPoint) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new AssertionError();
		}
	}

	public LatLng getLatLng() {
		//呼び出されるたびに新しく生成するのではなく、内部的に保持しておく
		if (latLng == null || latLng.latitude != latitude || latLng.longitude != longitude) {
			latLng = new LatLng(latitude, longitude);
		}
		return latLng;
	}

}
