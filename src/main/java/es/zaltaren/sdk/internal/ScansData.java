/*
 * Value type pairing a list of MAC strings with a type string, with equality, hashing and a text
 * form built over both fields.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

public final class ScansData {
    public final List<String> macs;
    public final String type;

    public ScansData(List<String> macs, String type) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(macs, "macs");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
        this.macs = macs;
        this.type = type;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScansData)) return false;
        ScansData other = (ScansData) o;
        // List equality depends on order, so [a, b] and [b, a] are not equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.macs, other.macs)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.type, other.type)) return false;
        return true;
    }

    @Override public int hashCode() {
        // Both fields are non-null by construction, so no null checks are needed; equal objects
        // give equal hashes because both parts are combined as macs hash times 31 plus type hash.
        int result = macs.hashCode();
        result = result * 31 + type.hashCode();
        return result;
    }

    @Override public String toString() {
        return "ScansData(macs=" + macs + ", type=" + type + ")";
    }
}
