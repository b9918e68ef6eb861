/*
 * Immutable latitude/longitude pair with value equality.
 */
package es.zaltaren.sdk.internal;

public final class RoomCoordinate {
	public final double latitude;
	public final double longitude;

	public RoomCoordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "RoomCoordinate(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
	}

	@Override
	public int hashCode() {
		long latitudeBits = Double.doubleToLongBits(latitude);
		long longitudeBits = Double.doubleToLongBits(longitude);
		// Folds each 64-bit double pattern into 32 bits by xoring its halves, then combines them
		// as the latitude hash times 31 plus the longitude hash. This agrees with equals, which
		// uses Double.compare, so NaN equals NaN while 0.0 and -0.0 differ.
		return (int) (latitudeBits ^ latitudeBits >>> 32) * 31 + (int) (longitudeBits >>> 32 ^ longitudeBits);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof RoomCoordinate)) return false;
		RoomCoordinate that = (RoomCoordinate) other;
		if(!(Double.compare(latitude, that.latitude) == 0)) return false;
		if(!(Double.compare(longitude, that.longitude) == 0)) return false;
		return true;
	}
}
