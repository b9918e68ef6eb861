package es.zaltaren.sdk.location;

import es.zaltaren.sdk.error.CommonErrorConstant;

/**
 * With the Location Manager you will be able to obtain the positions of the user. It´s also
 * possible to register different
 * listeners to receive or not different location events.
 */
public interface LocationManager {

    /**
     * Location error codes run from 8000 to 8013; deprecated values keep their numbers so the ones
     * after them do not shift.
     */
    interface Code extends CommonErrorConstant.Code{
        int SERVICE_ALREADY_RUNNING = 8000;
        /**
         * Sent by LegacyZaltarenLocationService when the engine start throws ConfigurationException.
         */
        int MISSING_LOCATION_PERMISSION = 8001;
        /**
         * Sent by LegacyZaltarenLocationService when the engine start throws SdkException.
         */
        int LOCATION_DISABLED = 8002;
        int BUILDING_NOT_CALIBRATED = 8003;
        int BUILDING_MODEL_DOWNLOAD_ERROR = 8004;
        int BUILDING_MODEL_PROCESSING_ERROR = 8005;
        int BUILDING_NOT_FOUND = 8006;
        int USER_WITHOUT_BUILDINGS = 8007;
        @Deprecated
        int VISUAL_ODOMETRY_ERROR = 8008;
        @Deprecated
        int MISSING_BACKGROUND_LOCATION_PERMISSION = 8009;
        int START_SERVICE_FAILED = 8010;
        int CONFIGURATION_ERROR = 8011;
        int MISSING_BLUETOOTH_PERMISSION = 8012;
        int BLUETOOTH_DISABLED = 8013;
    }

    interface PropertyKey extends CommonErrorConstant.PropertyKey {
        String EXTRA_NETWORK_ERROR = "EXTRA_NETWORK_ERROR";
    }

    /**
     * Sets the location request that will be used to start the positioning.
     *
     * @param locationRequest the desired location request.
     */
    void requestLocationUpdates(LocationRequest locationRequest);


    /**
     * Sets the location request and registers the listener in a single call.
     */
    void requestLocationUpdates(LocationRequest request, LocationListener locationListener);

    /**
     * Removes the location request previously set.
     */
    void removeUpdates();

    /**
     * Removes the updates together with the given listener.
     */
    void removeUpdates(LocationListener locationListener);

    /**
     * Returns the current location request used in the positioning.
     *
     * @return the current location request used in the positioning.
     */
    LocationRequest getLocationRequest();

    /**
     * Checks whether the positioning is running or not
     *
     * @return true if it is running
     */
    boolean isRunning();

    /**
     * Register a location listener.
     * @param locationListener An object implementing the LocationListener.
     */
    void addLocationListener(LocationListener locationListener);

    /**
     * Remove the registered location listener.
     * @param locationListener An object implementing the LocationListener.
     */
    void removeLocationListener(LocationListener locationListener);

    /**
     * Remove every registered location listener.
     */
    void removeAllLocationListeners();

    /**
     * Sends a ground truth to the server.
     * @param latitude               The latitude.
     * @param longitude              The longitude.
     * @param floorId                The floor ID.
     * @return true if ground truth was sent successfully, false otherwise.
     */
    boolean sendGroundTruth(float latitude, float longitude, int floorId);


    /**
     * Registers a listener for geofence-related events.
     * @param geofenceListener The geofence listener.
     */
    void setGeofenceListener(GeofenceListener geofenceListener);


    // ----- EXTERNAL LOCATION HANDLING -----

    /**
     * Allows to inject external location data that will be used to increase the positioning accuracy.
     *
     * @param externalLocation location pojo.
     */
    void addExternalLocation(ExternalLocation externalLocation);

    /**
     * Allows to inject external ar data that will be used to increase the positioning accuracy.
     *
     * @param externalArData arData pojo.
     */
    void addExternalArData(ExternalArData externalArData);

    // ----- DYNAMIC PARAMETERS HANDLING -----

    /**
     * Updates the parameters of the positioning and reports the result to the given listener.
     */
    void updateLocationParameters(LocationParametersUpdate locationParametersUpdate, LocationParametersUpdateListener locationParametersUpdateListener);

}
