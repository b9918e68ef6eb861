/*
 * Static volatile holder, so an identifier set on one thread is visible to all of them.
 */
package es.zaltaren.sdk.internal;

/**
 * The account the SDK works for: the email given with the credentials. Cached POIs and POI
 * categories are stored and read under it.
 */
public final class UserSession {

    public static volatile String accountIdentifier;
}
