/*
 * Plain mutable pair of a RemoteConfiguration and its value list; both are null until set.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

/**
 * A stored remote configuration with the values saved under it.
 */
public class CachedConfiguration {

    public RemoteConfiguration configuration;
    public List<RemoteConfigurationValue> values;
}
