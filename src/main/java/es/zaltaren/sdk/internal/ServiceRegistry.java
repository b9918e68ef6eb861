/*
 * Declares registering remote configuration values, one or many at once, and looking up cached
 * configurations by URL.
 */
package es.zaltaren.sdk.internal;

public interface ServiceRegistry {
    
    public void registerAll(RemoteConfigurationValue... values);

    public void register(RemoteConfiguration value);

    public CachedConfiguration get(String url);

}
