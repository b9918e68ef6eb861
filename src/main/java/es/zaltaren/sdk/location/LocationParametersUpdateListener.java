/*
 * Callback for a parameter update; onApplied receives the update that took effect.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.error.Error;

/**
 * Result of LocationManager.updateLocationParameters: the update was applied, or it failed.
 */
public interface LocationParametersUpdateListener {
    void onApplied(LocationParametersUpdate update);

    void onError(Error error);
}
