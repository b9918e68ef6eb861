/*
 * Value key for one stored model access point of a building, made of building id, type and numeric
 * id. The constructor rejects null strings through the Kotlin intrinsics. equals and hashCode both
 * use all three fields, so keys work in hash sets and maps and compare equal to keys read back
 * through ModelApsDao.getAll.
 */
package es.zaltaren.sdk.internal;


/**
 * Identifies a stored model access point of a building.
 */
public final class ApModelKey {
    public final String buildingId;
    public final String type;
    public final long id;

    public ApModelKey(String buildingId, String type, long id) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buildingId, "buildingId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
        this.buildingId = buildingId;
        this.type = type;
        this.id = id;
    }

    @Override
    public String toString() {
        return "ModelAp(buildingId=" + buildingId + ", type=" + type + ", id=" + id + ')';
    }

    @Override
    public int hashCode() {
        // Folds the fields as (buildingId hash × 31 + type hash) × 31, then adds the long id
        // folded to 32 bits.
        int result = buildingId.hashCode() * 31;
        result = (type.hashCode() + result) * 31;
        // XOR of the high and low halves keeps both in the hash, e.g. id 0x1_0000_0001 gives
        // 0x1_0000_0000, which casts to int 0.
        return result + (int) (id ^ (id >>> 32));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApModelKey)) {
            return false;
        } else {
            ApModelKey apModelKey = (ApModelKey) other;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(buildingId, apModelKey.buildingId)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(type, apModelKey.type)) {
                return false;
            }
            return id == apModelKey.id;
        }
    }
}
