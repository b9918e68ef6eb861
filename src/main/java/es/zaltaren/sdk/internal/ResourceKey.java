/*
 * A value key made of three nullable strings, compared field by field, with a hash that agrees
 * with equals so it can key hash maps and sets.
 */
package es.zaltaren.sdk.internal;

public class ResourceKey {

    public String primary;
    public String secondary;
    public String suffix;

    public ResourceKey(String primary, String secondary, String suffix) {
        this.primary = primary;
        // All three fields take part in equals and hashCode, so the two stay consistent with
        // each other.
        this.secondary = secondary;
        this.suffix = suffix;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Exact class comparison means an instance of a subclass never equals a ResourceKey.
        if (o == null || ResourceKey.class != o.getClass())
            return false;

        ResourceKey that = (ResourceKey) o;

        if (primary != null ? !primary.equals(that.primary) : that.primary != null)
            return false;
        if (secondary != null ? !secondary.equals(that.secondary)
                : that.secondary != null)
            return false;
        return suffix != null ? suffix.equals(that.suffix) : that.suffix == null;

    }

    @Override
    public int hashCode() {
        // Fields are combined with the multiplier 31, and a null field counts as 0, so a key with
        // all three fields null hashes to 0.
        int result = primary != null ? primary.hashCode() : 0;
        result = 31 * result + (secondary != null ? secondary.hashCode() : 0);
        result = 31 * result + (suffix != null ? suffix.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "";
    }
}
