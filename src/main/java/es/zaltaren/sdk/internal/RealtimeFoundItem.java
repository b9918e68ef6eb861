/*
 * A value object for one realtime item: its id, its type, latitude and longitude, optional x and
 * y, and a realtime position id. Both equals and hashCode use all seven fields, so two items are
 * equal only when every field matches.
 */
package es.zaltaren.sdk.internal;

public final class RealtimeFoundItem {
    public String id;
    public String type;
    public double latitude;
    public double longitude;
    public Double x;
    public Double y;
    public String realtimePositionId;

    public RealtimeFoundItem() {
        // Defaults are empty strings, zero coordinates and null x and y.
        this("", "", 0.0, 0.0, null, null, "");
    }

    public RealtimeFoundItem(String id, String type, double latitude, double longitude, Double x, Double y,
                             String realtimePositionId) {
        this.id = id;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.x = x;
        this.y = y;
        this.realtimePositionId = realtimePositionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RealtimeFoundItem)) {
            return false;
        }
        RealtimeFoundItem other = (RealtimeFoundItem) o;
        // areEqual (Double.compare for the plain doubles) is used on every field so that null strings and null x or y compare without
        // throwing.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(id, other.id)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(type, other.type)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits values used in hashCode.
        if (Double.compare(latitude, other.latitude) != 0) {
            return false;
        }
        if (Double.compare(longitude, other.longitude) != 0) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(x, other.x)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(y, other.y)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(realtimePositionId, other.realtimePositionId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash; null x or y count as 0. The
        // id and realtimePositionId fields are dereferenced here, so they must be non-null.
        int result = id.hashCode() * 31;
        int typeHash = RealtimePosition.hashStep(type, result, 31);
        // Each double is folded into an int as (bits ^ bits >>> 32), so equal doubles always give
        // equal hashes.
        long latitudeBits = Double.doubleToLongBits(latitude);
        long longitudeBits = Double.doubleToLongBits(longitude);
        int withX = (((typeHash + (int) (latitudeBits ^ latitudeBits >>> 32)) * 31
                + (int) (longitudeBits ^ longitudeBits >>> 32)) * 31 + (x == null ? 0 : x.hashCode())) * 31;
        int withY = (withX + (y != null ? y.hashCode() : 0)) * 31;
        return realtimePositionId.hashCode() + withY;
    }

    @Override
    public String toString() {
        return "RealtimeFoundItem(id=" + id + ", type=" + type + ", lat=" + latitude + ", long=" + longitude + ", x=" + x
                + ", y=" + y + ", realtimePositionId=" + realtimePositionId + ")";
    }
}
