package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a building identifier with a match count and compares as a value.
 */
public final class BuildingMatch {
    public final String buildingId;
    public final int matches;

    public BuildingMatch(String buildingId, int matches) {
        this.buildingId = buildingId;
        this.matches = matches;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof BuildingMatch)) {
            return false;
        } else {
            BuildingMatch other = (BuildingMatch)object;
            // Intrinsics.areEqual compares the identifiers in a null-safe way.
            if (!Intrinsics.areEqual(this.buildingId, other.buildingId)) {
                return false;
            } else {
                return this.matches == other.matches;
            }
        }
    }

    @Override
    public int hashCode() {
        int idHash = this.buildingId.hashCode();
        // Uses the usual 31-multiplier mix. An identifier hash h with 3 matches gives h * 31 + 3.
        return idHash * 31 + this.matches;
    }

    @Override
    public String toString() {
        return "BuildingMatches(buildingId=" + this.buildingId + ", matches=" + this.matches + ')';
    }
}
