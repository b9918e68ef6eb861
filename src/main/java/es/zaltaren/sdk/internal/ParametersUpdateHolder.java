/*
 * Pairs a location parameters update with the listener that is told its outcome, keeping both in
 * public mutable fields that callers may read or reassign at any time.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationParametersUpdate;
import es.zaltaren.sdk.location.LocationParametersUpdateListener;

public class ParametersUpdateHolder {
    // Holds the location parameters update
    public LocationParametersUpdate parametersUpdate;
    // Listener notified about the result of the update
    public LocationParametersUpdateListener parametersUpdateListener;

    /**
     * Default holder: an update built with routeId 0 and a listener whose onApplied and onError do
     * nothing, so neither field starts out null.
     */
    public ParametersUpdateHolder() {
        this.parametersUpdate = new LocationParametersUpdate.Builder().routeId(0).build();
        this.parametersUpdateListener = new LocationParametersUpdateListener() {
            @Override
            public void onApplied(LocationParametersUpdate update) {
            }

            @Override
            public void onError(es.zaltaren.sdk.error.Error error) {
            }
        };
    }

    /**
     * Stores both arguments as given, with no null check, so a holder built here can carry null in
     * either field.
     */
    public ParametersUpdateHolder(LocationParametersUpdate parametersUpdate,
                                  LocationParametersUpdateListener parametersUpdateListener) {
        this.parametersUpdate = parametersUpdate;
        this.parametersUpdateListener = parametersUpdateListener;
    }
}
