/*
 * Value record with final fields for one point of interest: account and POI identifiers, a name,
 * an HTML description, one category identifier plus a collection of them, a position and custom
 * key-value fields. The constructor rejects null for every argument. equals, hashCode and toString
 * all use the same eight fields in declaration order, so two records are equal exactly when every
 * field is equal by its own equals.
 */
package es.zaltaren.sdk.internal;


import java.util.Collection;
import java.util.Map;

public final class RoomPoi {
    public final String accountIdentifier;
    public final String poiIdentifier;
    public final String name;
    public final String infoHtml;
    public final String poiCategoryIdentifier;
    /**
     * Compared with the collection's own equals, so a list and a set holding the same identifiers
     * are not equal.
     */
    public final Collection<String> poiCategoryIdentifiers;
    public final RoomPoint position;
    /**
     * Takes part in equals and hashCode, so if this map is changed after construction the record's
     * hash changes too.
     */
    public final Map<String, String> customFields;

    public RoomPoi(String accountIdentifier, String poiIdentifier, String name, String infoHtml, String poiCategoryIdentifier, Collection<String> poiCategoryIdentifiers, RoomPoint position, Map<String, String> customFields) {
        // Each check throws on a null argument, naming the parameter, before any field is
        // assigned.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountIdentifier, "accountIdentifier");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(poiIdentifier, "poiIdentifier");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(infoHtml, "infoHtml");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(poiCategoryIdentifier, "poiCategoryIdentifier");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(poiCategoryIdentifiers, "poiCategoryIdentifiers");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(position, "position");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customFields, "customFields");
        this.accountIdentifier = accountIdentifier;
        this.poiIdentifier = poiIdentifier;
        this.name = name;
        this.infoHtml = infoHtml;
        this.poiCategoryIdentifier = poiCategoryIdentifier;
        this.poiCategoryIdentifiers = poiCategoryIdentifiers;
        this.position = position;
        this.customFields = customFields;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoomPoi)) {
            return false;
        }
        RoomPoi roomPoi = (RoomPoi) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.accountIdentifier, roomPoi.accountIdentifier)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.poiIdentifier, roomPoi.poiIdentifier)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.name, roomPoi.name)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.infoHtml, roomPoi.infoHtml)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.poiCategoryIdentifier, roomPoi.poiCategoryIdentifier)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.poiCategoryIdentifiers, roomPoi.poiCategoryIdentifiers)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.position, roomPoi.position)) {
            return false;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.customFields, roomPoi.customFields)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier chain over the fields in declaration order, wrapping on int
        // overflow. With an account hash of 1 and a POI hash of 2 the first step gives (2 +
        // 1*31)*31 = 1023.
        int result = (this.poiIdentifier.hashCode() + this.accountIdentifier.hashCode() * 31) * 31;
        result = (this.name.hashCode() + result) * 31;
        result = (this.infoHtml.hashCode() + result) * 31;
        result = (this.poiCategoryIdentifier.hashCode() + result) * 31;
        // Finishes the chain with the category collection, position and custom fields; each
        // running total is multiplied by 31 before the next field's hash is added, and
        // customFields is added last without a multiplier.
        return this.customFields.hashCode() + ((this.position.hashCode() + ((this.poiCategoryIdentifiers.hashCode() + result) * 31)) * 31);
    }

    @Override
    public String toString() {
        // Includes infoHtml and customFields in full, so the string can be long.
        return "RoomPoi(accountIdentifier=" + this.accountIdentifier + ", poiIdentifier=" + this.poiIdentifier + ", name=" + this.name + ", infoHtml=" + this.infoHtml + ", poiCategoryIdentifier=" + this.poiCategoryIdentifier + ", poiCategoryIdentifiers=" + this.poiCategoryIdentifiers + ", position=" + this.position + ", customFields=" + this.customFields + ')';
    }
}
