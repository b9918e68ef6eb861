/*
 * Immutable value pairing the closest building identifier with an SNR reading; equality, hashing
 * and text form use both fields.
 */
package es.zaltaren.sdk.internal;


/**
 * Data object representing a realtime position outdoor.
 */
public final class RealtimePositionOutdoor {

  public final String closestBuildingId;
  public final float snr;

  public RealtimePositionOutdoor(
      String closestBuildingId,
      float snr
  ) {
    // Throws on a null identifier, which lets hashCode call closestBuildingId.hashCode() without a
    // null check.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(closestBuildingId, "closestBuildingId");
    this.closestBuildingId = closestBuildingId;
    this.snr = snr;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RealtimePositionOutdoor)) {
      return false;
    }
    final RealtimePositionOutdoor other = (RealtimePositionOutdoor) obj;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(closestBuildingId, other.closestBuildingId)) {
      return false;
    }
    // Float.compare treats NaN as equal to NaN and tells 0.0f from -0.0f, matching the
    // floatToIntBits hash below.
    if (Float.compare(snr, other.snr) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = closestBuildingId.hashCode();
    result = 31 * result + Float.floatToIntBits(snr);
    return result;
  }

  @Override
  public String toString() {
    return "RealtimePositionOutdoor("
        + "closestBuildingId=" + closestBuildingId + ", "
        + "snr=" + snr
        + ")";
  }

}
