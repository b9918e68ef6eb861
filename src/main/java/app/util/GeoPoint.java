/*
 * Mutable latitude, longitude and altitude holder plus static conversions. It converts geodetic
 * coordinates to earth-centred Cartesian coordinates on an ellipsoid, expresses a point's offset
 * from a reference point in local axes, and gives a flat-earth distance in metres. The conversions
 * read the fields crosswise: the longitude field supplies the angle measured from the equator, and
 * the latitude field the angle around the polar axis. This matches setFromLatLng, which copies the
 * source's longitude into latitude and its latitude into longitude.
 */
package app.util;

public final class GeoPoint {
	public double latitude;
	public double longitude;
	public double altitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = 0.0;
	}

	public GeoPoint(double latitude, double longitude, double altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public GeoPoint(GeoPoint geoPoint) {
		this.latitude = geoPoint.latitude;
		this.longitude = geoPoint.longitude;
		this.altitude = geoPoint.altitude;
	}

	public GeoPoint() { }

	public void setCoordinates(double latitude, double longitude, double altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public void copyFrom(GeoPoint other) {
		this.latitude = other.latitude;
		this.longitude = other.longitude;
		this.altitude = other.altitude;
	}

	public static GeoPoint fromLatLngToCartesian(GeoPoint latLng) {
		// 赤道半径の2乗・極半径の2乗
		double a2 = 4.0680631590769E13;
		double b2 = 4.040829998466145E13;

		// Degrees become radians here; the new point's altitude is 0 until setCoordinates
		// overwrites all three fields.
		GeoPoint geocentric = new GeoPoint(latLng.latitude * Math.PI / 180.0, latLng.longitude * Math.PI / 180.0);
		double cosB = Math.cos(geocentric.longitude);
		double sinB = Math.sin(geocentric.longitude);
		double cosA = Math.cos(geocentric.latitude);
		double sinA = Math.sin(geocentric.latitude);
		// invN is 1 / sqrt(a² cos²φ + b² sin²φ), with φ taken from the longitude field. a² times
		// invN is the prime vertical radius N, and b² times invN scales N by b²/a² for the axial
		// coordinate.
		double invN = 1.0 / Math.sqrt(sinB * b2 * sinB + cosB * a2 * cosB);
		double height = latLng.altitude;
		double horizontal = (a2 * invN + height) * cosB;
		// The result reuses the three fields for X, Y and Z in metres. X and Y lie in the
		// equatorial plane, split by the latitude field's angle, and Z runs along the polar axis.
		geocentric.setCoordinates(horizontal * cosA, horizontal * sinA, (invN * b2 + height) * sinB);

		return geocentric;
	}

	public static GeoPoint toLocalCoordinates(GeoPoint cartesian, GeoPoint locCart) {
		// Both arguments are geodetic points, whatever the parameter names suggest. Each is
		// converted to Cartesian here, and the reference point's vector is subtracted from the
		// target's.
		GeoPoint northVector = GeoPoint.fromLatLngToCartesian(cartesian);
		GeoPoint h0 = GeoPoint.fromLatLngToCartesian(locCart);
		GeoPoint localXYZ = new GeoPoint(northVector);
		localXYZ.latitude -= h0.latitude;
		localXYZ.longitude -= h0.longitude;
		localXYZ.altitude -= h0.altitude;

		// 地心直交座標の差分を基準点での局所座標(東・北・上)に変換
		GeoPoint localNWU = new GeoPoint(locCart.latitude * Math.PI / 180.0, locCart.longitude * Math.PI / 180.0);
		double sa = Math.sin(localNWU.longitude);
		double ca = Math.cos(localNWU.longitude);
		double se = Math.sin(localNWU.latitude);
		double ce = Math.cos(localNWU.latitude);
		double x = localXYZ.latitude;
		double y = localXYZ.longitude;
		double z = localXYZ.altitude;
		// These three rows rotate the difference vector by the reference point's angles: se and ce
		// come from its latitude field, and sa and ca from its longitude field.
		double nextX = ce * y + -se * x;
		double nextY = ca * z + (-sa * ce * x - sa * se * y);
		double nextZ = z * sa + (ca * se * y + ce * ca * x);
		localNWU.setCoordinates(nextX, nextY, nextZ);
		// The third component is replaced by the target point's own altitude, so the result
		// carries the two horizontal offsets in metres plus the input altitude.
		localNWU.altitude = cartesian.altitude;

		return localNWU;
	}

	/**
	 * The latitude-field difference goes through longitudeToMeters, scaled by the cosine of a's
	 * longitude field. The longitude-field difference goes through latitudeToMeters' fixed factor.
	 */
	public static float distanceMeters(GeoPoint a, GeoPoint b) {
		// 経度差に相当する距離(Meter)
		double distLon = longitudeToMeters(a.latitude - b.latitude, a.longitude);

		// 緯度差に相当する距離(Meter)
		double distLat = latitudeToMeters(a.longitude - b.longitude);

		// The two legs are combined by Pythagoras, a flat approximation. For example, a difference
		// of 0.001 in the longitude field alone gives 0.001 × 110946.26 ≈ 110.9m.
		float dist = (float)Math.sqrt((distLat * distLat) + (distLon * distLon));
		return dist;
	}

	public static double longitudeToMeters(double longitude, double atLatitude) {
		// 赤道上の経度1度あたりの距離(Meter)
		double metersPerDegree = 111319.49079327358;

		// Exactly ±90 returns 0 directly; elsewhere the distance shrinks with the cosine, so 1
		// degree at 60 gives 0.5 × 111319.49 ≈ 55659.7m.
		if ((atLatitude == 90.0) || (atLatitude == -90.0)) {
			return 0.0;
		}
		else {
			return Math.cos(atLatitude * Math.PI / 180.0) * (longitude * metersPerDegree);
		}
	}

	public static double latitudeToMeters(double latitude) {
		// 緯度1度あたりの距離(Meter)
		double metersPerDegree = 110946.25761306845;
		return latitude * metersPerDegree;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		GeoPoint geoPoint = (GeoPoint)obj;

		return (this.latitude == geoPoint.latitude)
				&& (this.longitude == geoPoint.longitude)
				&& (this.altitude == geoPoint.altitude);
	}

	public void setFromLatLng(jp.co.bralavel.app.pinnar.common.googleapi.model.GeoPoint locationLatLng) {
		// Stored crosswise: the source's longitude goes into this latitude field and its latitude
		// into this longitude field, the order the conversion methods above read.
		this.latitude = locationLatLng.longitude;
		this.longitude = locationLatLng.latitude;
		this.altitude = locationLatLng.altitude;
	}
}
