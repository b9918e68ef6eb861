/*
 * Base type for model objects that carry a string identifier, creation and update times in epoch
 * milliseconds, and a custom-field map. Subclasses are built either from a Parcel or from a
 * self-typed Builder. Builder fields left null keep the field defaults: identifier "-1", both
 * times 0, and an empty map. The static xxxOf accessors read the fields directly, and the Builder
 * copy constructor uses them to copy a resource's state before changes are applied.
 */
package es.zaltaren.sdk.model;

import android.os.Parcel;

import es.zaltaren.sdk.internal.CustomFieldsParser;
import es.zaltaren.sdk.utils.filter.Filterable;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

public abstract class Resource implements Filterable {

    public static final int EMPTY_IDENTIFIER_BACKWARDS = 0;
    public static final String EMPTY_IDENTIFIER = "-1";

    /**
     * These static accessors read the fields without a null check, so passing a null resource
     * throws NullPointerException.
     */
    public static String identifierOf(Resource resource) {
        return resource.identifier;
    }

    public static Map customFieldsOf(Resource resource) {
        return resource.customFields;
    }

    public static long updatedAtOf(Resource resource) {
        return resource.updatedAt;
    }

    public static long createdAtOf(Resource resource) {
        return resource.createdAt;
    }

    /**
     * Keeps "-1" whenever the builder's identifier is null.
     */
    public String identifier = EMPTY_IDENTIFIER;

    public long updatedAt = 0;

    public long createdAt = 0;

    public Map<String, String> customFields = Collections.emptyMap();

    /**
     * @return Id of the current Resource
     */
    final public String getIdentifier() {
        return identifier;
    }

    /**
     * @return Updated time
     */
    @Deprecated
    final public Date getUpdatedAt() {
        // A new Date is created on each call, so changing the returned object does not change this
        // resource.
        return new Date(updatedAt);
    }

    /**
     * @return Creation time
     */
    @Deprecated
    final public Date getCreatedAt() {
        return new Date(createdAt);
    }

    /**
     * @return The custom fields
     */
    @Override
    final public Map<String, String> getCustomFields() {
        return customFields;
    }

    /**
     * Reads the fields in a fixed order: identifier, createdAt, updatedAt, then a serialized map.
     * Data written in any other order would be read into the wrong fields.
     */
    public Resource(Parcel in) {
        identifier = in.readString();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        customFields = CustomFieldsParser.parse((Map<String, String>) in.readSerializable());
    }

    /**
     * B is the concrete builder type, so the unchecked (B) casts let chained calls keep returning
     * the subclass builder.
     */
    public static abstract class Builder<B extends Builder> {

        public String identifier;

        public Date updatedAt;

        public Date createdAt;

        public Map<String, String> customFields;

        public Builder() {
        }

        /**
         * The times are copied as new Date values, but customFields is the same map reference as
         * the original's. A time of 0 becomes Date(0), not null, so building again keeps 0.
         */
        public Builder(Resource original) {
            this.identifier = Resource.identifierOf(original);
            this.updatedAt = new Date(Resource.updatedAtOf(original));
            this.createdAt = new Date(Resource.createdAtOf(original));
            this.customFields = Resource.customFieldsOf(original);
        }

        public static String identifierOf(Builder builder) {
            return builder.identifier;
        }

        public static Date createdAtOf(Builder builder) {
            return builder.createdAt;
        }

        public static Date updatedAtOf(Builder builder) {
            return builder.updatedAt;
        }

        public static Map customFieldsOf(Builder builder) {
            return builder.customFields;
        }

        public B identifier(String identifier) {
            this.identifier = identifier;
            return (B) this;
        }

        public B updatedAt(Date updatedAt) {
            this.updatedAt = updatedAt;
            return (B) this;
        }

        public B createdAt(Date createdAt) {
            this.createdAt = createdAt;
            return (B) this;
        }

        public B customFields(Map<String, String> customFields) {
            this.customFields = customFields;
            return (B) this;
        }
    }

    /**
     * Each null builder field is skipped, so its default stays in place. customFields is passed
     * through CustomFieldsParser before it is stored.
     */
    public Resource(Builder builder) {
        if (Builder.identifierOf(builder) != null)
            this.identifier = Builder.identifierOf(builder);

        if (Builder.createdAtOf(builder) != null)
            this.createdAt = Builder.createdAtOf(builder).getTime();

        if (Builder.updatedAtOf(builder) != null)
            this.updatedAt = Builder.updatedAtOf(builder).getTime();

        if (Builder.customFieldsOf(builder) != null)
            this.customFields = CustomFieldsParser.parse(Builder.customFieldsOf(builder));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass, not instanceof, so two resources of different subclasses are never equal
        // even when all their fields match.
        if (o == null || getClass() != o.getClass()) return false;

        Resource resource = (Resource) o;

        if (updatedAt != resource.updatedAt) return false;
        if (createdAt != resource.createdAt) return false;
        if (identifier != null ? !identifier.equals(resource.identifier) : resource.identifier != null)
            return false;
        return customFields != null ? customFields.equals(resource.customFields) : resource.customFields == null;
    }

    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        // XORs each long with its upper 32 bits before the int cast. For example, updatedAt = 2^32
        // + 1 gives (2^32 + 1) ^ 1 = 2^32, which casts to 0.
        result = 31 * result + (int) (updatedAt ^ (updatedAt >>> 32));
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        result = 31 * result + (customFields != null ? customFields.hashCode() : 0);
        return result;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Resource{");
        sb.append("identifier='").append(identifier).append('\'');
        sb.append(", updatedAt=").append(updatedAt);
        sb.append(", createdAt=").append(createdAt);
        sb.append(", customFields=").append(customFields);
        sb.append('}');
        return sb.toString();
    }
}
