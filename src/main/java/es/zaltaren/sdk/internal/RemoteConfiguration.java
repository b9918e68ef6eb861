/*
 * Immutable pair of an organization identifier and a fetch date, both kept exactly as the strings
 * passed in, with no parsing or checks.
 */
package es.zaltaren.sdk.internal;

/**
 * Row of the configuration table: the organization (account) a remote configuration was fetched
 * for, and the date it was fetched.
 */
public class RemoteConfiguration {

    public final String organizationId;
    public final String date;

    public RemoteConfiguration(String organizationId, String date) {
        this.organizationId = organizationId;
        this.date = date;
    }
}
