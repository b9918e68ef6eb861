/*
 * Static holder whose provider is null until it is set, so readers must handle null.
 */
package es.zaltaren.sdk.internal;

/**
 * Holds the SDK-wide provider of the remote configuration, set by ZaltarenSdk.init.
 */
public final class ConfigHolder {

    public static RemoteConfigProvider provider;
}
