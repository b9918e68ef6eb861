/*
 * Mutable holder for an indoor position: bearing, x and y coordinates, building id and floor id.
 * Equality, hashing and the string form all cover these five fields.
 */
package es.zaltaren.sdk.internal;

public final class RealtimePositionIndoor {
    /**
     * Both ids must be non-null at construction, but the public fields can be reassigned
     * afterwards.
     */
    public RealtimePositionIndoor(double cartesianBearingDegrees, double x, double y, String buildingId, String floorId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)buildingId, "buildingId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)floorId, "floorId");
        this.cartesianBearingDegrees = cartesianBearingDegrees;
        this.x = x;
        this.y = y;
        this.buildingId = buildingId;
        this.floorId = floorId;
    }


    public double cartesianBearingDegrees;
    public double x;
    public double y;
    public String buildingId;
    public String floorId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RealtimePositionIndoor)) return false;

        RealtimePositionIndoor that = (RealtimePositionIndoor) o;

        // Equality compares all five fields, doubles with Double.compare as boxed values do.
        if (Double.compare(cartesianBearingDegrees, that.cartesianBearingDegrees) != 0) return false;
        if (Double.compare(x, that.x) != 0) return false;
        if (Double.compare(y, that.y) != 0) return false;
        // Ids are compared with null-safe equality.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(buildingId, that.buildingId)) return false;
        return (kotlin.jvm.internal.Intrinsics.areEqual(floorId,that.floorId));
    }

    @Override
    public int hashCode() {
        long temp;
        temp = Double.doubleToLongBits(cartesianBearingDegrees);
        // Each double is folded by XORing its high 32 bits into its low 32 bits, then combined
        // with multiplier 31.
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(x);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y);
        result = 31 * result + (int) (temp >>> 32 ^ temp);
        // The building id is folded in by RealtimePosition.hashStep, and the floor id's hash is
        // added last.
        result = RealtimePosition.hashStep(buildingId, 31 * result, 31);
        return floorId.hashCode() + result;
    }

    @Override
    public String toString() {
        return "RealtimePositionIndoor(" +
                "cartesianBearingDegrees=" + cartesianBearingDegrees +
                ", x=" + x +
                ", y=" + y +
                ", buildingId=" + buildingId +
                ", floorId=" + floorId +
                ')';
    }
}
