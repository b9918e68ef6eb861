/*
 * Value record for one position to be uploaded. The factory builds it from a Location plus account
 * and session data, and requires at least one of the indoor and outdoor parts. equals compares all
 * fifteen fields, and hashCode mixes the same fields in the same order, so two records are equal
 * exactly when every field matches. toString prints every field in constructor order.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

import java.util.Arrays;

public final class RealtimePosition {
    /**
     * Shared factory instance; create is static and takes the factory only as its first argument.
     */
    public static final RealtimePositionFactory FACTORY = new RealtimePositionFactory();
    public final double accuracy;
    /**
     * The bearing and quality fields are not final, and equals and hashCode both read them, so
     * changing them after the record is placed in a hash-based collection breaks lookups.
     */
    public double bearingDegrees;
    public double bearingRadians;
    public String bearingQuality;
    public final String deviceId;
    /**
     * The factory builds this id by joining the device id and the fix time, e.g. device "A7" and
     * time 1234 give "A71234".
     */
    public final String id;
    public final RealtimePositionIndoor indoor;
    public final double latitude;
    public final double longitude;
    /**
     * Set from the Location's time in the factory, the same value used in the id.
     */
    public final long timestamp;
    public final String userEmail;
    public final long sessionId;
    public String quality;
    public final String provider;
    public final RealtimePositionOutdoor outdoor;

    public RealtimePosition(
            String id,
            String userEmail,
            long sessionId,
            long timestamp,
            String provider,
            String deviceId,
            double latitude,
            double longitude,
            double accuracy,
            double bearingDegrees,
            double bearingRadians,
            String quality,
            String bearingQuality,
            RealtimePositionIndoor indoor,
            RealtimePositionOutdoor outdoor) {
        this.id = id;
        this.userEmail = userEmail;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.provider = provider;
        this.deviceId = deviceId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.bearingDegrees = bearingDegrees;
        this.bearingRadians = bearingRadians;
        this.quality = quality;
        this.bearingQuality = bearingQuality;
        this.indoor = indoor;
        this.outdoor = outdoor;
    }

    /**
     * Double fields are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
     * which matches the doubleToLongBits values used in hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RealtimePosition)) {
            return false;
        }
        RealtimePosition realtimePosition = (RealtimePosition) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, realtimePosition.id)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.userEmail, realtimePosition.userEmail)) {
            return false;
        }
        if (this.sessionId != realtimePosition.sessionId) {
            return false;
        }
        if (this.timestamp != realtimePosition.timestamp) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.provider, realtimePosition.provider)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deviceId, realtimePosition.deviceId)) {
            return false;
        }
        if (Double.compare(this.latitude, realtimePosition.latitude) != 0) {
            return false;
        }
        if (Double.compare(this.longitude, realtimePosition.longitude) != 0) {
            return false;
        }
        if (Double.compare(this.accuracy, realtimePosition.accuracy) != 0) {
            return false;
        }
        if (Double.compare(this.bearingDegrees, realtimePosition.bearingDegrees) != 0) {
            return false;
        }
        if (Double.compare(this.bearingRadians, realtimePosition.bearingRadians) != 0) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.quality, realtimePosition.quality)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.bearingQuality, realtimePosition.bearingQuality)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.indoor, realtimePosition.indoor)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.outdoor, realtimePosition.outdoor)) {
            return false;
        }
        return true;
    }

    /**
     * One step of the field-by-field hash: adds the value's hash (0 for null) and multiplies.
     */
    public static int hashStep(Object value, int hash, int multiplier) {
        // Example: hash 2, value hash 5 and multiplier 31 give (2 + 5) * 31 = 217; a null value
        // gives 2 * 31 = 62.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    @Override
    public int hashCode() {
        // id is dereferenced without a null check, so hashCode needs a non-null id; the factory
        // always sets one from String.format.
        int idHash = this.id.hashCode() * 31;
        int userEmailHash = hashStep(this.userEmail, idHash, 31);
        long sessionId = this.sessionId;
        long timestamp = this.timestamp;
        // Longs are folded by xoring their high and low 32 bits, as Long.hashCode does; e.g.
        // 0x0000000100000001 folds to 0.
        int providerHash = hashStep(this.provider,
                ((userEmailHash + (int) (sessionId ^ sessionId >>> 32)) * 31 + (int) (timestamp ^ timestamp >>> 32)) * 31, 31);
        int deviceIdHash = hashStep(this.deviceId, providerHash, 31);
        // Doubles go through their raw bits with the same folding, as Double.hashCode does.
        long latitudeBits = Double.doubleToLongBits(this.latitude);
        long longitudeBits = Double.doubleToLongBits(this.longitude);
        long accuracyBits = Double.doubleToLongBits(this.accuracy);
        long bearingDegreesBits = Double.doubleToLongBits(this.bearingDegrees);
        long bearingRadiansBits = Double.doubleToLongBits(this.bearingRadians);
        int qualityHash = hashStep(this.quality,
                (((((deviceIdHash + (int) (latitudeBits ^ latitudeBits >>> 32)) * 31
                + (int) (longitudeBits ^ longitudeBits >>> 32)) * 31
                + (int) (accuracyBits ^ accuracyBits >>> 32)) * 31
                + (int) (bearingDegreesBits ^ bearingDegreesBits >>> 32)) * 31
                + (int) (bearingRadiansBits ^ bearingRadiansBits >>> 32)) * 31, 31);
        int bearingQualityHash = hashStep(this.bearingQuality, qualityHash, 31);
        RealtimePositionIndoor indoor = this.indoor;
        // The outdoor hash is added last without a further multiply; a null indoor or outdoor
        // contributes 0.
        int indoorHash = (bearingQualityHash + (indoor == null ? 0 : indoor.hashCode())) * 31;
        RealtimePositionOutdoor outdoor = this.outdoor;
        return indoorHash + (outdoor != null ? outdoor.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RealtimePosition(id="
                + this.id
                + ", userEmail="
                + this.userEmail
                + ", sessionId="
                + this.sessionId
                + ", timestamp="
                + this.timestamp
                + ", provider="
                + this.provider
                + ", deviceId="
                + this.deviceId
                + ", latitude="
                + this.latitude
                + ", longitude="
                + this.longitude
                + ", accuracy="
                + this.accuracy
                + ", bearingDegrees="
                + this.bearingDegrees
                + ", bearingRadians="
                + this.bearingRadians
                + ", quality="
                + this.quality
                + ", bearingQuality="
                + this.bearingQuality
                + ", indoor="
                + this.indoor
                + ", outdoor="
                + this.outdoor
                + ")";
    }

    public static final class RealtimePositionFactory {
        /**
         * Bit 8 of the mask forces indoor to null and bit 0x10 forces outdoor to null; mask 0x18,
         * or two null arguments with the bits clear, always ends in the IllegalStateException
         * below.
         */
        public static RealtimePosition create(
                RealtimePositionFactory realtimePositionFactory,
                String str,
                long j,
                Location location,
                RealtimePositionIndoor realtimePositionIndoor,
                RealtimePositionOutdoor realtimePositionOutdoor,
                int i) {
            RealtimePositionIndoor realtimePositionIndoor2 =
                    (i & 8) != 0 ? null : realtimePositionIndoor;
            RealtimePositionOutdoor realtimePositionOutdoor2 =
                    (i & 0x10) != 0 ? null : realtimePositionOutdoor;
            if (realtimePositionIndoor2 == null && realtimePositionOutdoor2 == null) {
                throw new IllegalStateException("Both indoor and outdoor can't be null");
            }
            // Latitude and longitude pass through roundToDecimals with 7 places; accuracy and both
            // bearings pass through it with 2. Degrees come from getBearing and radians from
            // getCartesianBearing, so the two bearing fields need not describe the same angle. The
            // two quality fields store the values' toString text.
            return new RealtimePosition(
                    String.format("%s%d", Arrays.copyOf(new Object[] {location.getDeviceId(), Long.valueOf(location.getTime())}, 2)),
                    str,
                    j,
                    location.getTime(),
                    location.getProvider(),
                    location.getDeviceId(),
                    ZaltarenUtils.roundToDecimals(7, location.getCoordinate().getLatitude()),
                    ZaltarenUtils.roundToDecimals(7, location.getCoordinate().getLongitude()),
                    ZaltarenUtils.roundToDecimals(2, location.getAccuracy()),
                    ZaltarenUtils.roundToDecimals(2, location.getBearing().degrees()),
                    ZaltarenUtils.roundToDecimals(2, location.getCartesianBearing().radians()),
                    location.getQuality().toString(),
                    location.getBearingQuality().toString(),
                    realtimePositionIndoor2,
                    realtimePositionOutdoor2);
        }
    }
}
