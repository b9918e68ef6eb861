package es.zaltaren.sdk.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class lets you parameterize the options for outdoor location.
 */
public class OutdoorLocationOptions implements Parcelable {

    /**
     * Default SNR which is used to compute changes between outdoor/indoor scenarios.
     */
    public static final float DEFAULT_SNR = 28.f;

    /**
     * Minimum SNR possible.
     */
    public static final float MIN_SNR = 10.f;

    /**
     * Maximum SNR possible.
     */
    public static final float MAX_SNR = 40.f;
    /**
     * Boxed fields stay null when the builder never set them; writeToParcel writes a default in
     * their place.
     */
    public Float averageSnrThreshold;
    public Boolean overrideSnrServervalue;
    public BuildingDetector buildingDetector;
    public Boolean scansBasedDetectorAlwaysOn;
    public Boolean centerPositionInBuildingDuringTransition;
    public Integer minimumOutdoorLocationAccuracy;
    public Boolean outdoorPositionsEnabled;
    public Boolean useGeofencesInBuildingSelector;
    public Boolean enableOpenSkyDetector;
    public Integer updateInterval;
    public Integer computeInterval;

    public OutdoorLocationOptions(Builder builder) {
        averageSnrThreshold = Builder.readAverageSnrThreshold(builder);
        overrideSnrServervalue = Builder.readOverrideSnrServervalue(builder);
        buildingDetector = Builder.readBuildingDetector(builder);
        scansBasedDetectorAlwaysOn = Builder.readScansBasedDetectorAlwaysOn(builder);
        centerPositionInBuildingDuringTransition = Builder.readCenterPositionInBuildingDuringTransition(builder);
        minimumOutdoorLocationAccuracy = Builder.readMinimumOutdoorLocationAccuracy(builder);
        outdoorPositionsEnabled = Builder.readOutdoorPositionsEnabled(builder);
        useGeofencesInBuildingSelector = Builder.readUseGeofencesInBuildingSelector(builder);
        enableOpenSkyDetector = Builder.readEnableOpenSkyDetector(builder);
        updateInterval = Builder.readUpdateInterval(builder);
        computeInterval = Builder.readComputeInterval(builder);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts every later field.
     */
    public OutdoorLocationOptions(Parcel in) {
        averageSnrThreshold = in.readFloat();
        overrideSnrServervalue = in.readByte() != 0;
        int buildingDetectorIndex = in.readInt();
        // -1 marks a null detector; any other value is an ordinal, so reordering BuildingDetector
        // changes what old parcels decode to.
        buildingDetector = buildingDetectorIndex == -1 ? null : BuildingDetector.values()[buildingDetectorIndex];
        scansBasedDetectorAlwaysOn = in.readByte() != 0;
        centerPositionInBuildingDuringTransition = in.readByte() != 0;
        minimumOutdoorLocationAccuracy = in.readInt();
        outdoorPositionsEnabled = in.readByte() != 0;
        useGeofencesInBuildingSelector = in.readByte() != 0;
        enableOpenSkyDetector = in.readByte() != 0;
        updateInterval = in.readInt();
        computeInterval = in.readInt();
    }

    public static Float unpackAverageSnrThreshold(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.averageSnrThreshold;
    }

    public static Boolean unpackOverrideSnrServervalue(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.overrideSnrServervalue;
    }

    public static BuildingDetector unpackBuildingDetector(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.buildingDetector;
    }

    public static Boolean unpackScansBasedDetectorAlwaysOn(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.scansBasedDetectorAlwaysOn;
    }

    public static Boolean unpackCenterPositionInBuildingDuringTransition(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.centerPositionInBuildingDuringTransition;
    }

    public static Integer unpackMinimumOutdoorLocationAccuracy(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.minimumOutdoorLocationAccuracy;
    }

    public static Boolean unpackOutdoorPositionsEnabled(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.outdoorPositionsEnabled;
    }

    public static Boolean unpackUseGeofencesInBuildingSelector(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.useGeofencesInBuildingSelector;
    }

    public static Boolean unpackEnableOpenSkyDetector(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.enableOpenSkyDetector;
    }

    public static Integer unpackUpdateInterval(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.updateInterval;
    }

    public static Integer unpackComputeInterval(OutdoorLocationOptions outdoorLocationOptions) {
        return outdoorLocationOptions.computeInterval;
    }

    /**
     * Returns the average SNR (Signal-to-Noise Ratio) threshold to use for outdoor/indoor detection if it has been
     * set, null otherwise.
     */
    @Deprecated
    public Float getAverageSnrThreshold() {
        return averageSnrThreshold;
    }

    /**
     * Returns whether the satellite SNR (Signal-to-Noise Ratio) threshold has been set by the user or not.
     */
    public Boolean overrideSnrServervalue() {
        return overrideSnrServervalue;
    }

    public BuildingDetector getBuildingDetector() {
        return buildingDetector;
    }

    public Integer getMinimumOutdoorLocationAccuracy() {
        return minimumOutdoorLocationAccuracy;
    }

    public Boolean centerPositionInBuildingDuringTransition() {
        return centerPositionInBuildingDuringTransition;
    }

    public Boolean useGeofencesInBuildingSelector() {
        return useGeofencesInBuildingSelector;
    }

    @Deprecated
    public Boolean enableOpenSkyDetector() {
        return enableOpenSkyDetector;
    }

    public Boolean isOutdoorPositionsEnabled() {
        return outdoorPositionsEnabled;
    }

    public Boolean isScansBasedDetectorAlwaysOn() {
        return scansBasedDetectorAlwaysOn;
    }

    /**
     * Returns number of ideal milliseconds between calls to get the rssi from wifi and cells
     */
    public Integer getUpdateInterval() {
        return updateInterval;
    }

    /**
     * Returns number of ideal milliseconds between calls to calculate the location by the RTPositioningEngine
     */
    public Integer getComputeInterval() {
        return computeInterval;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OutdoorLocationOptions that = (OutdoorLocationOptions) o;

        // Two null thresholds are equal; a null threshold never equals a set one.
        if (averageSnrThreshold == null || that.averageSnrThreshold == null
                ? averageSnrThreshold != that.averageSnrThreshold
                : Float.compare(that.averageSnrThreshold, averageSnrThreshold) != 0) return false;
        // Uses != on Boolean objects, which compares identity; autoboxed true and false are cached
        // instances, so this matches value equality for them.
        if (overrideSnrServervalue != that.overrideSnrServervalue) return false;
        if (scansBasedDetectorAlwaysOn != that.scansBasedDetectorAlwaysOn) {
            return false;
        }
        if (centerPositionInBuildingDuringTransition != that.centerPositionInBuildingDuringTransition) {
            return false;
        }
        if (minimumOutdoorLocationAccuracy != null ? !minimumOutdoorLocationAccuracy.equals(that.minimumOutdoorLocationAccuracy) : that.minimumOutdoorLocationAccuracy != null) {
            return false;
        }
        if (outdoorPositionsEnabled != that.outdoorPositionsEnabled) return false;
        if (useGeofencesInBuildingSelector != that.useGeofencesInBuildingSelector) {
            return false;
        }
        if (enableOpenSkyDetector != that.enableOpenSkyDetector) return false;
        if (updateInterval != null ? !updateInterval.equals(that.updateInterval) : that.updateInterval != null) return false;
        if (computeInterval != null ? !computeInterval.equals(that.computeInterval) : that.computeInterval != null) return false;
        return buildingDetector == that.buildingDetector;
    }

    @Override
    public int hashCode() {
        // Both +0.0f and -0.0f hash to 0 here, while Float.compare in equals treats them as
        // different.
        int result = (averageSnrThreshold != null && averageSnrThreshold != +0.0f ? Float.floatToIntBits(averageSnrThreshold) : 0);
        result = 31 * result + (overrideSnrServervalue != null ? overrideSnrServervalue.hashCode() : 0);
        result = 31 * result + (buildingDetector != null ? buildingDetector.hashCode() : 0);
        result = 31 * result + (scansBasedDetectorAlwaysOn != null ? scansBasedDetectorAlwaysOn.hashCode() : 0);
        result = 31 * result + (centerPositionInBuildingDuringTransition != null ? centerPositionInBuildingDuringTransition.hashCode() : 0);
        result = 31 * result + (minimumOutdoorLocationAccuracy != null ? minimumOutdoorLocationAccuracy.hashCode() : 0);
        result = 31 * result + (outdoorPositionsEnabled != null ? outdoorPositionsEnabled.hashCode() : 0);
        result = 31 * result + (useGeofencesInBuildingSelector != null ? useGeofencesInBuildingSelector.hashCode() : 0);
        result = 31 * result + (enableOpenSkyDetector != null ? enableOpenSkyDetector.hashCode() : 0);
        result = 31 * result + (updateInterval != null ? updateInterval.hashCode() : 0);
        result = 31 * result + (computeInterval != null ? computeInterval.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OutdoorLocationOptions{" +
                "averageSnrThreshold=" + averageSnrThreshold +
                ", overrideSnrServervalue=" + overrideSnrServervalue +
                ", buildingDetector=" + buildingDetector +
                ", scansBasedDetectorAlwaysOn=" + scansBasedDetectorAlwaysOn +
                ", centerPositionInBuildingDuringTransition=" + centerPositionInBuildingDuringTransition +
                ", minimumOutdoorLocationAccuracy=" + minimumOutdoorLocationAccuracy +
                ", outdoorPositionsEnabled=" + outdoorPositionsEnabled +
                ", useGeofencesInBuildingSelector=" + useGeofencesInBuildingSelector +
                ", enableOpenSkyDetector=" + enableOpenSkyDetector +
                ", updateInterval=" + updateInterval +
                ", computeInterval=" + computeInterval +
                '}';
    }

    /**
     *  Detector type to be used by micro-location.
     */
    public enum BuildingDetector {
        /**
         * Each constant fixes which scans it uses: wifi first, then BLE.
         */
        GPS_PROXIMITY(false, false),
        WIFI_AND_BLE(true, true),
        WIFI(true, false),
        BLE(false, true);

        public final Boolean wifiEnabled;
        public final Boolean bleEnabled;

        BuildingDetector(boolean wifiEnabled, boolean bleEnabled) {
            this.wifiEnabled = wifiEnabled;
            this.bleEnabled = bleEnabled;
        }

        public boolean useWifi() {
            return wifiEnabled;
        }

        public boolean useBle() {
            return bleEnabled;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(averageSnrThreshold != null ? averageSnrThreshold : DEFAULT_SNR);
        dest.writeByte(Boolean.TRUE.equals(overrideSnrServervalue) ? (byte) 1 : (byte) 0);
        // Writes the ordinal, or -1 for null, to match the constructor reading the parcel.
        dest.writeInt(buildingDetector == null ? -1 : buildingDetector.ordinal());
        dest.writeByte(Boolean.TRUE.equals(scansBasedDetectorAlwaysOn) ? (byte) 1 : (byte) 0);
        dest.writeByte(Boolean.TRUE.equals(centerPositionInBuildingDuringTransition) ? (byte) 1 : (byte) 0);
        dest.writeInt(minimumOutdoorLocationAccuracy != null ? minimumOutdoorLocationAccuracy : 0);
        dest.writeByte(Boolean.TRUE.equals(outdoorPositionsEnabled) ? (byte) 1 : (byte) 0);
        dest.writeByte(Boolean.TRUE.equals(useGeofencesInBuildingSelector) ? (byte) 1 : (byte) 0);
        dest.writeByte(Boolean.TRUE.equals(enableOpenSkyDetector) ? (byte) 1 : (byte) 0);
        dest.writeInt(updateInterval != null ? updateInterval : 0);
        dest.writeInt(computeInterval != null ? computeInterval : 0);
    }

    public static final Parcelable.Creator<OutdoorLocationOptions> CREATOR = new Parcelable.Creator<OutdoorLocationOptions>() {
        public OutdoorLocationOptions createFromParcel(Parcel in) {
            return new OutdoorLocationOptions(in);
        }

        public OutdoorLocationOptions[] newArray(int size) {
            return new OutdoorLocationOptions[size];
        }
    };

    /**
     * Builder class for Outdoor LocationRequest
     */
    public static final class Builder {
        public Float averageSnrThreshold;
        /**
         * Starts as false, unlike the other fields, so the override flag is never null unless a
         * copied options object held null.
         */
        public Boolean averageSnrThresholdSet = false;
        public BuildingDetector buildingDetector;
        public Boolean scansBasedDetectorAlwaysOn;
        public Boolean centerPositionInBuildingDuringTransition;
        public Integer minimumOutdoorLocationAccuracy;
        public Boolean outdoorPositionsEnabled;
        public Boolean useGeofencesInBuildingSelector;
        public Boolean enableOpenSkyDetector;
        /**
         * Defaults to 1000 ms; every other field stays null until set.
         */
        public Integer updateInterval = 1000;
        public Integer computeInterval;

        // Copies the values of the given options
        public Builder(OutdoorLocationOptions outdoorLocationOptions) {
            this.averageSnrThreshold = OutdoorLocationOptions.unpackAverageSnrThreshold(outdoorLocationOptions);
            // The options field overrideSnrServervalue is copied into averageSnrThresholdSet; the
            // two names refer to the same flag.
            this.averageSnrThresholdSet = OutdoorLocationOptions.unpackOverrideSnrServervalue(outdoorLocationOptions);
            this.buildingDetector = OutdoorLocationOptions.unpackBuildingDetector(outdoorLocationOptions);
            this.scansBasedDetectorAlwaysOn = OutdoorLocationOptions.unpackScansBasedDetectorAlwaysOn(outdoorLocationOptions);
            this.centerPositionInBuildingDuringTransition = OutdoorLocationOptions.unpackCenterPositionInBuildingDuringTransition(outdoorLocationOptions);
            this.minimumOutdoorLocationAccuracy = OutdoorLocationOptions.unpackMinimumOutdoorLocationAccuracy(outdoorLocationOptions);
            this.outdoorPositionsEnabled = OutdoorLocationOptions.unpackOutdoorPositionsEnabled(outdoorLocationOptions);
            this.useGeofencesInBuildingSelector = OutdoorLocationOptions.unpackUseGeofencesInBuildingSelector(outdoorLocationOptions);
            this.enableOpenSkyDetector = OutdoorLocationOptions.unpackEnableOpenSkyDetector(outdoorLocationOptions);
            this.updateInterval = OutdoorLocationOptions.unpackUpdateInterval(outdoorLocationOptions);
            this.computeInterval = OutdoorLocationOptions.unpackComputeInterval(outdoorLocationOptions);
        }

        public static Float readAverageSnrThreshold(Builder builder) {
            return builder.averageSnrThreshold;
        }

        public static Boolean readOverrideSnrServervalue(Builder builder) {
            return builder.averageSnrThresholdSet;
        }

        public static BuildingDetector readBuildingDetector(Builder builder) {
            return builder.buildingDetector;
        }

        public static Boolean readScansBasedDetectorAlwaysOn(Builder builder) {
            return builder.scansBasedDetectorAlwaysOn;
        }

        public static Boolean readCenterPositionInBuildingDuringTransition(Builder builder) {
            return builder.centerPositionInBuildingDuringTransition;
        }

        public static Integer readMinimumOutdoorLocationAccuracy(Builder builder) {
            return builder.minimumOutdoorLocationAccuracy;
        }

        public static Boolean readOutdoorPositionsEnabled(Builder builder) {
            return builder.outdoorPositionsEnabled;
        }

        public static Boolean readUseGeofencesInBuildingSelector(Builder builder) {
            return builder.useGeofencesInBuildingSelector;
        }

        public static Boolean readEnableOpenSkyDetector(Builder builder) {
            return builder.enableOpenSkyDetector;
        }

        public static Integer readUpdateInterval(Builder builder) {
            return builder.updateInterval;
        }

        public static Integer readComputeInterval(Builder builder) {
            return builder.computeInterval;
        }

        /**
         * Default constructor of the LocationRequest.OutdoorLocationOptions Builder class.
         */
        @SuppressWarnings("WeakerAccess")
        public Builder() {
        }

        /**
         * Sets the  average minimum SNR of the satellite signals to use for outdoor/indoor detection.
         * @param averageSnrThreshold The value of the average satellite SNR threshold used to distinguish indoor/outdoor scenario.
         */
        @Deprecated
        public Builder averageSnrThreshold(float averageSnrThreshold) {
            this.averageSnrThreshold = averageSnrThreshold;
            // Setting a threshold also marks it as user-defined; userDefinedThreshold can later
            // change the flag alone.
            this.averageSnrThresholdSet = true;
            return this;
        }

        /**
         * Sets the detector used to find the building.
         */
        public Builder buildingDetector(BuildingDetector buildingDetector) {
            this.buildingDetector = buildingDetector;
            return this;
        }

        /**
         * If true: the system runs the automatic detection of building as soon as the BLE module is detected to be
         * ready, even if outside all configured building geofences. This will be needed in order to transition
         * outdoor-indoor and progressively entering a building. The system will automatically run or stop this
         * detection when entering or exiting the first building geofence.
         * If false: the system will only run the automatic cartography download in case of the user entering any
         * of the configured building geofences, but the later automatic building detection will only run while inside
         * any of the received building geofences.
         *
         * @param alwaysOn Whether outdoor transition is needed or not.
         */
        public Builder scansBasedDetectorAlwaysOn(boolean alwaysOn) {
            this.scansBasedDetectorAlwaysOn = alwaysOn;
            return this;
        }

        /**
         * If true, then outdoor positions will always be flagged as valid if their accuracy is smaller than the
         * minimumOutdoorLocationAccuracy threshold (this value is configurable and can be defined with the method of
         * the same name).
         * If false, then outdoor positions will only be flagged as valid if outdoor detection is enabled from the
         * LocationRequest and no building is being found using these outdoor positions.
         */
        public Builder centerPositionInBuildingDuringTransition(boolean enabled) {
            this.centerPositionInBuildingDuringTransition = enabled;
            return this;
        }

        /**
         * Define the maximum accuracy in meters that must be reported by the GPS module to consider a location as a
         * valid outdoor location.
         */
        public Builder minimumOutdoorLocationAccuracy(int minimumOutdoorLocationAccuracy) {
            this.minimumOutdoorLocationAccuracy = minimumOutdoorLocationAccuracy;
            return this;
        }

        /**
         * Enables positions outside buildings. If this is set to false, no outdoor location will be given in any case.
         *
         * @param enableOutdoorPositions If set to true, positions will be calculated even outside buildings.
         */
        public Builder enableOutdoorPositions(boolean enableOutdoorPositions) {
            this.outdoorPositionsEnabled = enableOutdoorPositions;
            return this;
        }

        /**
         * Whether to use geofences to pick the correct building when detecting outdoor or not.
         *
         * @param enabled Whether microlocation should wait to gather geofences before changing between outdoor-indoor
         *                scenarios or not.
         */
        public Builder useGeofencesInBuildingSelector(boolean enabled) {
            this.useGeofencesInBuildingSelector = enabled;
            return this;
        }

        /**
         * Has no effect.
         */
        @Deprecated
        public Builder minSnrToUseSatellite(float minSnrToUseSatellite) {
            // Value is ignored
            return this;
        }

        /**
         * Has no effect.
         */
        @Deprecated
        public Builder minNumberSatellitesToRunDetector(int minNumberSatellitesToRunDetector) {
            // Value is ignored
            return this;
        }

        /**
         * Has no effect.
         */
        @Deprecated
        public Builder minPercentageToDetectOutdoor(float minPercentageToDetectOutdoor) {
            // Value is ignored
            return this;
        }

        /**
         * If true, the algorithm keeps checking periodically for the received satellites on Open Sky. If false, the check is only done when scenario (indoor<->outdoor) change is considered.
         */
        @Deprecated
        public Builder enableOpenSkyDetector(boolean enableOpenSkyDetector) {
            this.enableOpenSkyDetector = enableOpenSkyDetector;
            return this;
        }

        /**
         * Defines the ideal number of milliseconds between calls to get the rssi from wifi and cells.
         */
        public Builder updateInterval(int updateInterval) {
            this.updateInterval = updateInterval;
            return this;
        }

        /**
         * Defines the ideal number of milliseconds between calls to calculate the location by the RTPositioningEngine.
         */
        public Builder computeInterval(int computeInterval) {
            this.computeInterval = computeInterval;
            return this;
        }

        /**
         * Sets whether the SNR threshold is defined by the user.
         */
        @Deprecated
        public Builder userDefinedThreshold(boolean overrideSnrServervalue) {
            this.averageSnrThresholdSet = overrideSnrServervalue;
            return this;
        }

        /**
         * Does no validation or default filling, so null fields pass straight into the options
         * object.
         */
        public OutdoorLocationOptions build() {
            return new OutdoorLocationOptions(this);
        }
    }
}
