/*
 * Value type pairing a configuration name and value with the identifier of the configuration they
 * came from, with null-checked construction and equality and hashing over all three fields.
 */
package es.zaltaren.sdk.internal;


public final class RemoteConfigurationValue {
    public final String name;
    public final String value;
    public final String configurationId;

    public RemoteConfigurationValue(String name, String value, String configurationId) {
        // Any null argument throws here, so the hash below never dereferences null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configurationId, "configurationId");
        this.name = name;
        this.value = value;
        this.configurationId = configurationId;
    }

    /** The name, for Kotlin's destructuring of a value into (name, value). */
    public String component1() {
        return name;
    }

    /**
     * There is no third component, so destructuring yields only name and value; configurationId
     * must be read directly.
     */
    public String component2() {
        return value;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteConfigurationValue)) {
            return false;
        }
        RemoteConfigurationValue remoteConfigurationValue = (RemoteConfigurationValue) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.name, remoteConfigurationValue.name)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.value, remoteConfigurationValue.value)) {
            return false;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.configurationId, remoteConfigurationValue.configurationId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Computed as (name*31 + value)*31 + configurationId over the string hashes, wrapping on
        // overflow; for hashes 1, 2 and 3 this gives (31 + 2)*31 + 3 = 1026.
        return this.configurationId.hashCode() + (this.value.hashCode() + this.name.hashCode() * 31) * 31;
    }

    public String toString() {
        return "RemoteConfigurationValue(name=" + this.name + ", value=" + this.value + ", configurationId=" + this.configurationId + ')';
    }
}
