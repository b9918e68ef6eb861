/*
 * Wraps the single LocationRequest built from the remote settings; the reference is final and is
 * returned as is.
 */
package es.zaltaren.sdk.model.configuration;

import es.zaltaren.sdk.location.LocationRequest;

/**
 * The configuration the dashboard gives for positioning: a location request filled with the
 * remote values.
 */
public class RemoteConfig {

    public final LocationRequest locationRequest;

    public RemoteConfig(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
    }

    public LocationRequest getLocationRequest() {
        return locationRequest;
    }

    @Override
    public String toString() {
        return "RemoteConfig{" +
                "locationRequest=" + locationRequest +
                '}';
    }
}
