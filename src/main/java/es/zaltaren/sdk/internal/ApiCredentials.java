/*
 * Immutable holder of sign-in values. Whether password or apiKey is used is decided by the code
 * that reads it.
 */
package es.zaltaren.sdk.internal;

/**
 * Account the SDK signs in with: a user with either a password or an API key.
 */
public class ApiCredentials {

    public final String user;
    public final String password;
    public final String apiKey;

    public ApiCredentials(String user, String password, String apiKey) {
        this.user = user;
        this.password = password;
        this.apiKey = apiKey;
    }
}
