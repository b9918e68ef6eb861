/*
 * Holds the settings for a location-updates request as public mutable fields, with a Builder for
 * assembling them and Parcelable support for passing a request between Android components. Builder
 * methods store raw values; build() feeds them through the request's own setters, which drop null
 * and out-of-range input, remap one deprecated motion mode and decide global-location use from the
 * building identifier. writeToParcel and the Parcel constructor must handle fields in the same
 * order, with enums encoded as ordinals (-1 for null) and Boolean flags as single bytes. The
 * Builder copy constructor turns an existing request back into a Builder, copying its
 * notification, beacon filters and route points into new objects.
 */
package es.zaltaren.sdk.location;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;


import es.zaltaren.sdk.internal.CustomFieldsParser;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.BeaconFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Options necessary to request location updates.
 */
public class LocationRequest implements Parcelable {

    public static final String TAG = "LocationRequest";

    /**
     * setBuildingIdentifier keeps the old value when given null or an empty string; the literal
     * "-1" is stored as given, and on the Builder path it also turns useGlobalLocation on.
     */
    public String buildingIdentifier;
    /**
     * Milliseconds between position recalculations; null until a value of at least
     * DEFAULT_INTERVAL is set. writeToParcel writes a null interval as DEFAULT_INTERVAL, so it
     * reads back as 1000.
     */
    public Integer interval;
    /**
     * Starts at INPHONE; setIndoorProvider ignores null, but the Parcel constructor sets it to
     * null when it reads an ordinal of -1.
     */
    public IndoorProvider indoorProvider = DEFAULT_INDOOR_PROVIDER;
    /**
     * Like the other Boolean flags, this stays null until set, and its setter ignores null, so
     * once set it can only switch between true and false. A parcel round trip turns a null flag
     * into false.
     */
    public Boolean useBle;
    public Boolean useWifi;
    public Boolean useCompass;
    public Boolean useGyro;
    public Boolean useGps;
    public MotionMode motionMode;
    public Boolean useDeadReckoning;
    public Boolean useForegroundService;
    /**
     * Null on an instance made with the no-argument constructor; the Builder path fills it through
     * setBeaconFilters and the Parcel path with a new ArrayList.
     */
    public List<BeaconFilter> beaconFilters;
    /**
     * setSmallestDisplacement rejects negatives, so once set the value is zero or more; a null
     * value is written to a parcel as DEFAULT_SMALLEST_DISPLACEMENT.
     */
    public Float smallestDisplacement;
    /**
     * Null means unset, which writeToParcel encodes as ordinal -1.
     */
    public RealtimeUpdateInterval realtimeUpdateInterval;
    /**
     * Its setter ignores null, so once a notification is set it can be replaced but not cleared
     * through the setter.
     */
    public Notification foregroundServiceNotification = null;
    /**
     * Unlike the notification, its setter accepts null, which clears the options.
     */
    public ForegroundServiceNotificationOptions foregroundServiceNotificationOptions = null;
    /**
     * Starts as a default instance; the setter ignores null, so only the Parcel constructor can
     * leave it null, when a null Parcelable was written.
     */
    public OutdoorLocationOptions outdoorLocationOptions = new OutdoorLocationOptions.Builder().build();
    public Boolean useBatterySaver;

    public RouteAdjustment routeAdjustment;
    /**
     * False on direct construction; the Builder constructor always passes a non-null value to its
     * setter.
     */
    public Boolean useGlobalLocation = false;
    public Boolean autoEnableBleDuringPositioning;
    public Boolean useBarometer;
    /**
     * These three route fields get their defaults here and again in every constructor. The parcel
     * layout carries none of them, so a request read from a parcel has false, 0 and an empty list.
     */
    public Boolean locationDelimitedByRoute = false;
    public Integer routeId = 0;
    public List<Point> routePoints = new ArrayList<>();
    public Boolean ignoreWifiThrottling;
    public Boolean preloadInfo;

    public Boolean useLocationsCache;

    public Boolean avoidDoze;
    /**
     * @param buildingIdentifier the identifier of the building. Must be a non-empty string which
     *                           contains the ID of the building.
     */
    public final void setBuildingIdentifier(String buildingIdentifier) {
        // Null or empty input leaves the previous identifier in place instead of clearing it;
        // calling with "" after "B1" keeps "B1".
        if (buildingIdentifier == null || buildingIdentifier.isEmpty()) {
            return;
        }
        this.buildingIdentifier = buildingIdentifier;
    }

    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public Integer getInterval() {
        return interval;
    }

    public IndoorProvider getIndoorProvider() {
        return indoorProvider;
    }

    /**
     * Getters return the stored objects; Boolean results are null when a flag was never set, so
     * unboxing them directly can throw a NullPointerException.
     */
    public Boolean useBle() {
        return useBle;
    }


    public Boolean useWifi() {
        return useWifi;
    }


    public Boolean useGps(){
        return useGps;
    }


    public Boolean useCompass() {
        return useCompass;
    }


    public Boolean useGyro() {
        return useGyro;
    }


    public MotionMode getMotionMode() {
        return motionMode;
    }


    public Boolean useDeadReckoning() {
        return useDeadReckoning;
    }


    public Boolean useForegroundService() {
        return useForegroundService;
    }


    public Notification getForegroundServiceNotification() {
        return foregroundServiceNotification;
    }


    public ForegroundServiceNotificationOptions getForegroundServiceNotificationOptions() {
        return foregroundServiceNotificationOptions;
    }

    public OutdoorLocationOptions getOutdoorLocationOptions() {
        return outdoorLocationOptions;
    }

    /**
     * Returns the live list, so changes a caller makes to it alter this request.
     */
    public List<BeaconFilter> getBeaconFilters() {
        return beaconFilters;
    }


    public Boolean useBatterySaver() {
        return useBatterySaver;
    }

    public RouteAdjustment getRouteAdjustment() {
        return routeAdjustment;
    }

    public Float getSmallestDisplacement() {
        return smallestDisplacement;
    }


    public RealtimeUpdateInterval getRealtimeUpdateInterval() {
        return realtimeUpdateInterval;
    }


    public Boolean useGlobalLocation() {
        return useGlobalLocation;
    }


    public Boolean autoEnableBleDuringPositioning() {
        return autoEnableBleDuringPositioning;
    }

    public Boolean useBarometer() {
        return useBarometer;
    }

    public Boolean isLocationDelimitedByRoute() {
        return locationDelimitedByRoute;
    }

    public Boolean isIgnoreWifiThrottling() {
        return ignoreWifiThrottling;
    }

    public Boolean isPreloadInfo() {
        return preloadInfo;
    }

    public Integer getRouteId() {
        return routeId;
    }

    /**
     * Returns the live list; the Builder copy constructor iterates it, so it must not be null
     * there.
     */
    public List<Point> getRoutePoints() {
        return routePoints;
    }

    public Boolean useLocationsCache() {
        return useLocationsCache;
    }
    public Boolean avoidDoze() {
        return avoidDoze;
    }

    /**
     * Also the lower bound that setInterval accepts.
     */
    public static final int DEFAULT_INTERVAL = 1000;// 1 second.
    /**
     * Written to the parcel in place of a null smallestDisplacement.
     */
    public static final float DEFAULT_SMALLEST_DISPLACEMENT = 0f;
    public static final RealtimeUpdateInterval DEFAULT_REALTIME_UPDATE_INTERVAL = RealtimeUpdateInterval.REALTIME;
    public static final MotionMode DEFAULT_MOTION_MODE = MotionMode.BY_FOOT;
    /**
     * Initial value of every new request's indoorProvider field.
     */
    public static final IndoorProvider DEFAULT_INDOOR_PROVIDER = IndoorProvider.INPHONE;
    /**
     * @param interval  Defines the position recalculation interval (in milliseconds). Values below
     *                  {@link #DEFAULT_INTERVAL} are ignored.
     */
    public final void setInterval(Integer interval) {
        // A null interval, as from a Builder whose interval method was never called, leaves the
        // field unchanged.
        if (interval == null) {
            return;
        }
        // Values under 1000 ms are dropped without error: setInterval(500) keeps the previous
        // value, while 1000 or 2000 is stored.
        if (interval < DEFAULT_INTERVAL) {
            return;
        }
        this.interval = interval;
    }

    public final void setIndoorProvider(IndoorProvider indoorProvider) {
        // Null keeps the current provider, which is INPHONE by default.
        if (indoorProvider == null) {
            return;
        }
        this.indoorProvider = indoorProvider;
    }

    public final void setUseBle(Boolean useBle) {
        // As in every flag setter below, null is ignored, so a flag cannot be reset to null once
        // it is set.
        if (useBle == null) {return;}
        this.useBle = useBle;
    }

    public final void setUseWifi(Boolean useWifi) {
        if (useWifi == null) {return;}
        this.useWifi = useWifi;
    }

    public final void setUseGps(Boolean useGps) {
        if (useGps == null) {return;}
        this.useGps = useGps;
    }

    public final void setUseCompass(Boolean useCompass) {
        if (useCompass == null) {return;}
        this.useCompass = useCompass;
    }

    public final void setUseGyro(Boolean useGyro) {
        if (useGyro == null) {return;}
        this.useGyro = useGyro;
    }

    public final void setMotionMode(MotionMode motionMode) {
        if (motionMode == null) {return;}
        // The deprecated VEHICLE_VISUAL_ODOMETRY is stored as BY_FOOT; every other mode is kept as
        // given, so BY_CAR stays BY_CAR.
        this.motionMode = motionMode.equals(MotionMode.VEHICLE_VISUAL_ODOMETRY) ? MotionMode.BY_FOOT : motionMode;
    }

    public final void setUseDeadReckoning(Boolean useDeadReckoning) {
        if (useDeadReckoning == null) {return;}
        this.useDeadReckoning = useDeadReckoning;
    }

    public final void setForegroundServiceNotification(Notification notification) {
        // A null notification leaves any existing one in place.
        if (notification == null) {return;}
        this.foregroundServiceNotification = notification;
    }

    public final void setForegroundServiceNotificationOptions(ForegroundServiceNotificationOptions options) {
        // No null check here: passing null clears the options.
        this.foregroundServiceNotificationOptions = options;
    }

    public final void setOutdoorLocationOptions(OutdoorLocationOptions options) {
        // Null is ignored, so outdoorLocationOptions keeps its default or previous value.
        if (options == null) {return;}
        this.outdoorLocationOptions = options;
    }

    public final void setUseForegroundService(Boolean useForegroundService) {
        if(useForegroundService == null) {return;}
        this.useForegroundService = useForegroundService;
    }

    public final void setUseBatterySaver(Boolean useBatterySaver) {
        if(useBatterySaver == null) {return;}
        this.useBatterySaver = useBatterySaver;
    }


    public final void setRouteAdjustment(RouteAdjustment routeAdjustment) {
        if(routeAdjustment == null) {return;}
        this.routeAdjustment = routeAdjustment;
    }

    public final void setUseGlobalLocation(Boolean useGlobalLocation) {
        if(useGlobalLocation == null) {return;}
        this.useGlobalLocation = useGlobalLocation;
    }

    public final void setBeaconFilters(List<BeaconFilter> beaconFilters) {
        // Has no null guard of its own and stores whatever CustomFieldsParser.toList returns for
        // the given list.
        this.beaconFilters = CustomFieldsParser.toList(beaconFilters);
    }

    public final void setSmallestDisplacement(Float smallestDisplacement) {
        if (smallestDisplacement == null) {
            return;
        }
        // Negative displacements are rejected without error: -1f keeps the old value, while 0f is
        // accepted.
        if (smallestDisplacement < 0) {
            return;
        }
        this.smallestDisplacement = smallestDisplacement;
    }

    public final void setRealtimeUpdateInterval(RealtimeUpdateInterval realtimeUpdateInterval) {
        // Null keeps the current interval choice.
        if (realtimeUpdateInterval == null) {
            return;
        }
        this.realtimeUpdateInterval = realtimeUpdateInterval;
    }


    public final void setAutoEnableBleDuringPositioning(Boolean autoEnableBleDuringPositioning) {
        if (autoEnableBleDuringPositioning == null) {return;}
        this.autoEnableBleDuringPositioning = autoEnableBleDuringPositioning;
    }

    public final void setUseBarometer(Boolean useBarometer) {
        if (useBarometer == null) {return;}
        this.useBarometer = useBarometer;
    }

    /**
     * These three setters have no null guard, unlike the flag setters, so null is stored as given.
     * setRoutePoints keeps the caller's list object, so later changes to that list show up in this
     * request.
     */
    public final void setLocationDelimitedByRoute(Boolean locationDelimitedByRoute) {this.locationDelimitedByRoute = locationDelimitedByRoute; }
    public final void setRouteId(Integer routeId) {this.routeId = routeId; }

    public final void setRoutePoints(List<Point> list) {this.routePoints = list; }
    public final void setIgnoreWifiThrottling(Boolean ignoreWifiThrottling) {
        if (ignoreWifiThrottling == null) {return;}
        this.ignoreWifiThrottling = ignoreWifiThrottling;
    }
    public final void setPreloadInfo(Boolean preloadInfo) {
        if (preloadInfo == null) {return;}
        this.preloadInfo = preloadInfo;
    }

    public final void setUseLocationsCache(Boolean useLocationsCache) {
        if (useLocationsCache == null) {return;}
        this.useLocationsCache = useLocationsCache;
    }
    public final void setAvoidDoze(Boolean avoidDoze) {
        if (avoidDoze == null) {return;}
        this.avoidDoze = avoidDoze;
    }

    public LocationRequest() {
        // All other fields keep their declaration defaults, so most flags are null until their
        // setters are called.
        this.locationDelimitedByRoute = false;
        this.routeId = 0;
        this.routePoints = new ArrayList<>();
    }

    public LocationRequest(Builder builder) {
        this.locationDelimitedByRoute = false;
        this.routeId = 0;
        this.routePoints = new ArrayList<>();
        // Each Builder value goes through the matching setter, so the setters' null, range and
        // mapping rules apply; a Builder field left unset keeps this object's default.
        this.setBuildingIdentifier(builder.buildingIdentifier);
        this.setInterval(builder.interval);
        this.setIndoorProvider(builder.indoorProvider);
        this.setUseBle(builder.useBle);
        this.setUseWifi(builder.useWifi);
        this.setUseGps(builder.useGps);
        this.setUseCompass(builder.useCompass);
        this.setUseGyro(builder.useGyro);
        // The motion mode is mapped here, before the RADIOMAX check below reads motionMode.
        this.setMotionMode(builder.motionMode);
        this.setUseForegroundService(builder.useForegroundService);
        this.setUseDeadReckoning(builder.useDeadReckoning);
        this.setForegroundServiceNotification(builder.foregroundServiceNotification);
        this.setForegroundServiceNotificationOptions(builder.foregroundServiceNotificationOptions);
        this.setOutdoorLocationOptions(builder.outdoorLocationOptions);
        this.setBeaconFilters(builder.beaconFilters);
        this.setUseBatterySaver(builder.useBatterySaver);
        this.setSmallestDisplacement(builder.smallestDisplacement);
        this.setRealtimeUpdateInterval(builder.realtimeUpdateInterval);
        this.setAvoidDoze(builder.avoidDoze);
        // Without a usable building identifier, global location is forced on
        boolean automaticallyUseRealTimeUpdates = passedIncompatibleBuildingIdentifierValue(builder);
        // A null Builder flag counts as false, so the setter always gets a non-null value. With
        // buildingIdentifier "-1" and useGlobalLocation unset the result is true; with "B1" and it
        // unset, false. An empty identifier also gives false here, even though
        // setBuildingIdentifier drops it.
        this.setUseGlobalLocation((builder.useGlobalLocation != null ? builder.useGlobalLocation : false) || automaticallyUseRealTimeUpdates);

        // Runs after setUseDeadReckoning, so RADIOMAX overrides any dead-reckoning choice from the
        // Builder; doing it earlier would let the Builder value win.
        if (this.motionMode == MotionMode.RADIOMAX) {
            this.useDeadReckoning = false;
        }

        this.setAutoEnableBleDuringPositioning(builder.autoEnableBleDuringPositioning);
        this.setUseBarometer(builder.useBarometer);
        this.setIgnoreWifiThrottling(builder.ignoreWifiThrottling);
        this.setPreloadInfo(builder.preloadInfo);
        // The Builder's route flag and id are primitives and reach these setters autoboxed, so
        // they are never null; routePoints is the Builder's own list object, now shared with this
        // request.
        this.setLocationDelimitedByRoute(builder.locationDelimitedByRoute);
        this.setRouteId(builder.routeId);
        this.setRoutePoints(builder.routePoints);
        this.setUseLocationsCache(builder.useLocationsCache);
        this.setRouteAdjustment(builder.routeAdjustment);
    }

    /**
     * Reports whether the Builder has no building identifier or holds the literal "-1"; an empty
     * string does not count as incompatible.
     */
    private boolean passedIncompatibleBuildingIdentifierValue(Builder builder) {
        return builder.buildingIdentifier == null || "-1".equals(builder.buildingIdentifier);
    }

    /**
     * Android finds this static field by name to rebuild requests from a Parcel; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<LocationRequest> CREATOR = new Creator<LocationRequest>() {
        public LocationRequest createFromParcel(Parcel in) {
            return new LocationRequest(in);
        }

        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read.
     */
    public LocationRequest(Parcel in) {
        // The route fields are not in the parcel, so they keep these defaults.
        locationDelimitedByRoute = false;
        routeId = 0;
        routePoints = new ArrayList<>();
        buildingIdentifier = in.readString();
        // Never null after reading, because writeToParcel substitutes DEFAULT_INTERVAL for null.
        interval = in.readInt();
        int indoorProviderOrdinal = in.readInt();
        // -1 stands for null; any other value indexes values(), so reordering IndoorProvider
        // constants changes what stored ordinals decode to.
        indoorProvider = indoorProviderOrdinal == -1 ? null : IndoorProvider.values()[indoorProviderOrdinal];
        // Each flag byte decodes to true or false, so a flag that was null before writing comes
        // back as false.
        useBle = in.readByte() != 0;
        useWifi = in.readByte() != 0;
        useCompass = in.readByte() != 0;
        useGyro = in.readByte() != 0;
        useGps = in.readByte() != 0;
        int motionModeOrdinal = in.readInt();
        motionMode = motionModeOrdinal == -1 ? null : MotionMode.values()[motionModeOrdinal];
        useDeadReckoning = in.readByte() != 0;
        useForegroundService = in.readByte() != 0;
        // A raw ArrayList that readList fills in place, using BeaconFilter's class loader to
        // resolve elements.
        beaconFilters = new ArrayList();
        in.readList(beaconFilters, BeaconFilter.class.getClassLoader());
        // A null written with writeParcelable reads back as null, so these three fields may be
        // null after reading.
        foregroundServiceNotification = in.readParcelable(Notification.class.getClassLoader());
        foregroundServiceNotificationOptions = in.readParcelable(ForegroundServiceNotificationOptions.class.getClassLoader());
        outdoorLocationOptions = in.readParcelable(OutdoorLocationOptions.class.getClassLoader());
        useBatterySaver = in.readByte() != 0;
        // Never null after reading, since null is written as 0.
        smallestDisplacement = in.readFloat();
        int realtimeUpdateIntervalOrdinal = in.readInt();
        realtimeUpdateInterval = (realtimeUpdateIntervalOrdinal == -1 ? null : RealtimeUpdateInterval.values()[realtimeUpdateIntervalOrdinal]);
        useGlobalLocation = (in.readByte() != 0);
        autoEnableBleDuringPositioning = in.readByte() != 0;
        useBarometer = in.readByte() != 0;
        ignoreWifiThrottling = in.readByte() != 0;
        preloadInfo = in.readByte() != 0;
        avoidDoze = in.readByte() != 0;
        useLocationsCache = in.readByte() != 0;
        routeAdjustment = in.readParcelable(RouteAdjustment.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here defines the layout that the Parcel constructor reads.
        dest.writeString(buildingIdentifier);
        dest.writeInt(interval != null ? interval : DEFAULT_INTERVAL);
        // Enums are written as their ordinal, with -1 for null.
        dest.writeInt(indoorProvider == null ? -1 : indoorProvider.ordinal());
        // Boolean.TRUE.equals treats null as false, so null and false both write 0 and true writes
        // 1.
        dest.writeByte((byte) (Boolean.TRUE.equals(useBle) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(useWifi) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(useCompass) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(useGyro) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(useGps) ? 1 : 0));
        dest.writeInt(motionMode == null ? -1 : motionMode.ordinal());
        dest.writeByte((byte) (Boolean.TRUE.equals(useDeadReckoning) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(useForegroundService) ? 1 : 0));
        // The list is written with writeList and read back with readList into a fresh ArrayList.
        dest.writeList(beaconFilters);
        dest.writeParcelable(foregroundServiceNotification, flags);
        dest.writeParcelable(foregroundServiceNotificationOptions, flags);
        dest.writeParcelable(outdoorLocationOptions, flags);
        dest.writeByte((byte) (Boolean.TRUE.equals(useBatterySaver) ? 1 : 0));
        dest.writeFloat(smallestDisplacement != null ? smallestDisplacement : DEFAULT_SMALLEST_DISPLACEMENT);
        dest.writeInt(realtimeUpdateInterval != null ? realtimeUpdateInterval.ordinal() : -1);
        dest.writeByte((byte) (Boolean.TRUE.equals(useGlobalLocation) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(autoEnableBleDuringPositioning) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(useBarometer) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(ignoreWifiThrottling) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(preloadInfo) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(avoidDoze) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(useLocationsCache) ? 1 : 0));
        dest.writeParcelable(this.routeAdjustment, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "LocationRequest{" +
                "buildingIdentifier='" + buildingIdentifier + '\'' +
                ", interval=" + interval +
                ", indoorProvider=" + indoorProvider +
                ", useBle=" + useBle +
                ", useWifi=" + useWifi +
                ", useCompass=" + useCompass +
                ", useGyro=" + useGyro +
                ", useGps=" + useGps +
                ", motionMode=" + motionMode +
                ", useDeadReckoning=" + useDeadReckoning +
                ", useForegroundService=" + useForegroundService +
                ", beaconFilters=" + beaconFilters +
                ", smallestDisplacement=" + smallestDisplacement +
                ", realtimeUpdateInterval=" + realtimeUpdateInterval +
                ", foregroundServiceNotification=" + foregroundServiceNotification +
                ", outdoorLocationOptions=" + outdoorLocationOptions +
                ", useBatterySaver=" + useBatterySaver +
                ", useGlobalLocation=" + useGlobalLocation +
                ", autoEnableBleDuringPositioning=" + autoEnableBleDuringPositioning +
                ", useBarometer=" + useBarometer +
                ", isLocationDelimitedByRoute: " + locationDelimitedByRoute +
                ", routeId: " + routeId +
                ", routePoints: " + routePoints +
                ", ignoreWifiThrottling=" + ignoreWifiThrottling +
                ", preloadInfo=" + preloadInfo +
                ", useLocationsCache=" + useLocationsCache +
                ", avoidDoze=" + avoidDoze +
                ", routeAdjustment=" + routeAdjustment +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so an instance of a subclass never equals a plain
        // LocationRequest.
        if (o == null || getClass() != o.getClass()) return false;

        LocationRequest that = (LocationRequest) o;

        // Object fields such as interval use a null-safe value comparison: both null counts as
        // equal.
        if (interval != null ? !interval.equals(that.interval) : that.interval != null) return false;
        if (indoorProvider != that.indoorProvider) return false;
        if (useBle != that.useBle) return false;
        if (useWifi != that.useWifi) return false;
        if (useCompass != that.useCompass) return false;
        if (useGyro != that.useGyro) return false;
        if (useGps != that.useGps) return false;
        if (motionMode != that.motionMode) return false;
        if (useDeadReckoning != that.useDeadReckoning) return false;
        if (useBatterySaver != that.useBatterySaver) return false;
        if (smallestDisplacement != null ? !smallestDisplacement.equals(that.smallestDisplacement) : that.smallestDisplacement != null)
            return false;
        if (useForegroundService != that.useForegroundService) return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(that.buildingIdentifier) : that.buildingIdentifier != null)
            return false;
        if (beaconFilters != null ? !beaconFilters.equals(that.beaconFilters) : that.beaconFilters != null)
            return false;
        // Only the presence of a notification is compared, so two different non-null notifications
        // do not make requests unequal.
        if ((foregroundServiceNotification != null && that.foregroundServiceNotification == null) || (foregroundServiceNotification == null && that.foregroundServiceNotification != null)) {
            return false;
        }
        if (foregroundServiceNotificationOptions != null ? !foregroundServiceNotificationOptions.equals(that.foregroundServiceNotificationOptions) : that.foregroundServiceNotificationOptions != null) {
            return false;
        }
        if (this.realtimeUpdateInterval != that.realtimeUpdateInterval) return false;
        if (this.autoEnableBleDuringPositioning != that.autoEnableBleDuringPositioning) return false;
        if (this.useBarometer != that.useBarometer) return false;
        if (this.ignoreWifiThrottling != that.ignoreWifiThrottling) return false;
        if (this.preloadInfo != that.preloadInfo) return false;
        if (this.avoidDoze != that.avoidDoze) return false;
        if (this.useLocationsCache != that.useLocationsCache) return false;
        if (this.routeAdjustment != null ? !this.routeAdjustment.equals(that.routeAdjustment) : that.routeAdjustment != null)
            return false;

        // Once every earlier check passes, the outdoor options comparison decides the result,
        // again treating two nulls as equal.
        return outdoorLocationOptions != null ? outdoorLocationOptions.equals(that.outdoorLocationOptions) : that.outdoorLocationOptions == null;
    }

    @Override
    public int hashCode() {
        // Each Boolean flag is folded into the running hash as 1 or 0
        int result = (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0) * 31;
        // Each step adds one field's contribution and multiplies by 31; starting from a null
        // buildingIdentifier (0), interval 1000 gives (1000 + 0) * 31 = 31000 before
        // indoorProvider is added.
        result = ((interval != null ? interval : 0) + result) * 31;
        result = (result + (indoorProvider != null ? indoorProvider.hashCode() : 0)) * 31;
        result = ((Boolean.TRUE.equals(useBle) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(useWifi) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(useCompass) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(useGyro) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(useGps) ? 1 : 0) + result) * 31;
        result = (result + (motionMode != null ? motionMode.hashCode() : 0)) * 31;
        result = ((Boolean.TRUE.equals(useDeadReckoning) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(useForegroundService) ? 1 : 0) + result) * 31;
        // Folds in beaconFilters, then smallestDisplacement; 0.0f and null both contribute 0, so
        // they hash alike. Int overflow wraps silently, as is usual for Java hash codes.
        result = ((result + (beaconFilters != null ? beaconFilters.hashCode() : 0)) * 31
                + (smallestDisplacement != null && smallestDisplacement != 0.0f ? Float.floatToIntBits(smallestDisplacement) : 0)) * 31;
        result = (result + (foregroundServiceNotification != null ? foregroundServiceNotification.hashCode() : 0)) * 31;
        result = (result + (foregroundServiceNotificationOptions != null ? foregroundServiceNotificationOptions.hashCode() : 0)) * 31;
        result = (result + (outdoorLocationOptions != null ? outdoorLocationOptions.hashCode() : 0)) * 31;
        result = ((Boolean.TRUE.equals(useBatterySaver) ? 1 : 0) + result) * 31;
        result = (result + (realtimeUpdateInterval != null ? realtimeUpdateInterval.hashCode() : 0)) * 31;
        result = ((Boolean.TRUE.equals(useGlobalLocation) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(autoEnableBleDuringPositioning) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(useBarometer) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(locationDelimitedByRoute) ? 1 : 0) + result) * 31;
        result = ((interval != null ? interval : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(ignoreWifiThrottling) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(preloadInfo) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(avoidDoze) ? 1 : 0) + result) * 31;
        result = ((Boolean.TRUE.equals(useLocationsCache) ? 1 : 0) + result) * 31;
        return result + (routeAdjustment != null ? this.routeAdjustment.hashCode() : 0);
    }

    /**
     * Parcels carry the ordinal of these constants, so they must keep their positions.
     */
    public enum IndoorProvider {
        @Deprecated HYBRID,
        @Deprecated CLOUD,
        INPHONE,
        @Deprecated SUPPORT
    }
    /**
     * Parcels carry ordinals here too; setMotionMode never stores VEHICLE_VISUAL_ODOMETRY, but the
     * Parcel constructor can still decode it.
     */
    public enum MotionMode {
        BY_FOOT,
        BY_CAR,
        RADIOMAX,
        BY_FOOT_VISUAL_ODOMETRY,
        @Deprecated VEHICLE_VISUAL_ODOMETRY

    }
    /**
     * Each constant carries a period in milliseconds: FAST is 5000 ms (5 s) and BATTERY_SAVER
     * 1800000 ms (30 min), while NEVER carries 0. Parcels store the ordinal, not intervalMillis.
     */
    public enum RealtimeUpdateInterval {
        REALTIME(1000),
        FAST(5000),
        NORMAL(15000),
        SLOW(25000),
        BATTERY_SAVER(1800000),
        NEVER(0);

        public final int intervalMillis;

        RealtimeUpdateInterval(int intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public int getInterval() {
            return this.intervalMillis;
        }
    }

    /**
     * Collects raw values without validation; the checks and mappings happen in
     * LocationRequest(Builder) when build() runs. Methods taking primitives autobox, so their
     * fields become non-null once called.
     */
    public static final class Builder {
        public String buildingIdentifier;
        public Integer interval;
        public IndoorProvider indoorProvider;
        public Boolean useBle;
        public Boolean useWifi;
        public Boolean useGps;
        public Boolean useCompass;
        public Boolean useGyro;
        public MotionMode motionMode;
        public Boolean useDeadReckoning;
        public Boolean useForegroundService;
        /**
         * Starts as an empty list so addBeaconFilter and addBeaconFilters can append without a
         * null check.
         */
        public List<BeaconFilter> beaconFilters = new ArrayList<>();
        public Float smallestDisplacement;
        public RealtimeUpdateInterval realtimeUpdateInterval;
        public ForegroundServiceNotificationOptions foregroundServiceNotificationOptions = null;
        public Notification foregroundServiceNotification;
        public OutdoorLocationOptions outdoorLocationOptions;
        public Boolean useBatterySaver;
        public Boolean useGlobalLocation;
        public Boolean autoEnableBleDuringPositioning;
        public Boolean useBarometer;
        public Boolean useLocationsCache;
        public RouteAdjustment routeAdjustment;
        /**
         * Primitive here, unlike the request's Boolean, so the value passed on at build time is
         * never null.
         */
        public boolean locationDelimitedByRoute = false;
        public int routeId = 0;
        public Boolean ignoreWifiThrottling;
        public Boolean preloadInfo;
        /**
         * Shared by reference with every request built from this Builder, because setRoutePoints
         * stores the list as is.
         */
        public List<Point> routePoints = new ArrayList<>();
        public Boolean avoidDoze;
        public Builder() {
            this.locationDelimitedByRoute = false;
            this.routeId = 0;
            this.routePoints = new ArrayList<>();
        }
        /**
         *
         * @return A new LocationRequest object.
         */
        public LocationRequest build() {
            // Each call makes a new request from the current values, and the Builder stays usable
            // afterwards.
            return new LocationRequest(this);
        }

        /**
         * @param buildingIdentifier the identifier of the building. Must be a non-empty string which
         *                        contains the ID of the building.
         */
        public Builder buildingIdentifier(String buildingIdentifier) {
            // Stored unvalidated; null or "-1" later turns global location on, and an empty string
            // is dropped by the request's setter.
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        /**
         * @param interval interval Must be an int indicating milliseconds
         */
        public Builder interval(int interval) {
            // Any int is kept here; values under DEFAULT_INTERVAL are discarded at build time,
            // which leaves the request's interval null.
            this.interval = interval;
            return this;
        }

        /**
         * Set the indoor provider the loaction manager will request raw positions from.
         *
         * @param provider by now only {@linkplain IndoorProvider#INPHONE} is a available indoor provider.
         */
        public Builder indoorProvider(IndoorProvider provider) {
            this.indoorProvider = DEFAULT_INDOOR_PROVIDER;
            return this;
        }

        public Builder useBle(boolean useBle) {
            this.useBle = useBle;
            return this;
        }

        public Builder useWifi(boolean useWifi) {
            this.useWifi = useWifi;
            return this;
        }

        public Builder useGps(boolean useGps) {
            this.useGps = useGps;
            return this;
        }

        public Builder useCompass(boolean useCompass) {
            this.useCompass = useCompass;
            return this;
        }

        public Builder useGyro(boolean useGyro) {
            this.useGyro = useGyro;
            return this;
        }

        public Builder motionMode(MotionMode motionMode) {
            // VEHICLE_VISUAL_ODOMETRY is accepted here but becomes BY_FOOT at build time; RADIOMAX
            // also forces dead reckoning off.
            this.motionMode = motionMode;
            return this;
        }

        public Builder useDeadReckoning(boolean useDeadReckoning) {
            this.useDeadReckoning = useDeadReckoning;
            return this;
        }

        public Builder useForegroundService(boolean useForegroundService) {
            this.useForegroundService = useForegroundService;
            return this;
        }

        public Builder foregroundServiceNotification(Notification notification) {
            this.foregroundServiceNotification = notification;
            return this;
        }

        public Builder foregroundServiceNotificationOptions(ForegroundServiceNotificationOptions options) {
            this.foregroundServiceNotificationOptions = options;
            return this;
        }

        public Builder outdoorLocationOptions(OutdoorLocationOptions options) {
            this.outdoorLocationOptions = options;
            return this;
        }

        public Builder useBatterySaver(Boolean useBatterySaver) {
            // Takes a Boolean, so null is allowed and the request's setter ignores it at build
            // time.
            this.useBatterySaver = useBatterySaver;
            return this;
        }

        /**
         * Set the minimum displacement between location updates.
         *
         * @param smallestDisplacement Must be bigger or equal than zero.
         */
        public Builder smallestDisplacement(float smallestDisplacement) {
            // A negative value is stored here but dropped at build time, leaving the request's
            // displacement null.
            this.smallestDisplacement = smallestDisplacement;
            return this;
        }

        public Builder realtimeUpdateInterval(RealtimeUpdateInterval realtimeUpdateInterval) {
            this.realtimeUpdateInterval = realtimeUpdateInterval;
            return this;
        }


        public Builder autoEnableBleDuringPositioning(Boolean autoEnableBleDuringPositioning) {
            this.autoEnableBleDuringPositioning = autoEnableBleDuringPositioning;
            return this;
        }


        public Builder useBarometer(boolean useBarometer) {
            this.useBarometer = useBarometer;
            return this;
        }

        public Builder ignoreWifiThrottling(boolean ignoreWifiThrottling) {
            this.ignoreWifiThrottling = ignoreWifiThrottling;
            return this;
        }

        public Builder preloadInfo(boolean preloadInfo) {
            this.preloadInfo = preloadInfo;
            return this;
        }
        
        public Builder locationDelimitedByRoute(boolean locationDelimitedByRoute) {
            this.locationDelimitedByRoute = locationDelimitedByRoute;
            return this;
        }
        
        public Builder routeId(int routeId) {
            this.routeId = routeId;
            return this;
        }
    
        public Builder addRoutePoints(List<Point> routePoints) {
            // Appends to any points added earlier; a null list argument makes addAll throw.
            this.routePoints.addAll(routePoints);
            return this;
        }
    
        public Builder addBeaconFilter(BeaconFilter beaconFilter) {
            // Appends to any filters already present; a null filter is added as a null element.
            this.beaconFilters.add(beaconFilter);
            return this;
        }
        public Builder addBeaconFilters(List<BeaconFilter> beaconFilters) {
            this.beaconFilters.addAll(beaconFilters);
            return this;
        }

        public Builder useLocationsCache(Boolean useLocationsCache) {
            this.useLocationsCache = useLocationsCache;
            return this;
        }
        public Builder avoidDoze(Boolean avoidDoze) {
            this.avoidDoze = avoidDoze;
            return this;
        }
        public Builder routeAdjustment(RouteAdjustment routeAdjustment) {
            this.routeAdjustment = routeAdjustment;
            return this;
        }

        /**
         * Initialize builder with the value of a pre-configured LocationRequest object
         *
         * @param locationRequest LocationRequest pre-configured object.
         */
        public Builder(LocationRequest locationRequest) {
            this.locationDelimitedByRoute = false;
            this.routeId = 0;
            this.routePoints = new ArrayList<>();
            // Most fields are copied by reference, so the Builder and the source request share the
            // same option objects.
            this.buildingIdentifier = locationRequest.getBuildingIdentifier();
            this.interval = locationRequest.getInterval();
            this.indoorProvider = locationRequest.getIndoorProvider();
            this.useBle = locationRequest.useBle();
            this.useWifi = locationRequest.useWifi();
            this.useGps = locationRequest.useGps();
            this.useCompass = locationRequest.useCompass();
            this.useGyro = locationRequest.useGyro();
            this.motionMode = locationRequest.getMotionMode();
            this.useForegroundService = locationRequest.useForegroundService();
            this.useDeadReckoning = locationRequest.useDeadReckoning();
            // The notification is cloned, so later changes to the Builder's copy do not affect the
            // source request.
            this.foregroundServiceNotification = locationRequest.getForegroundServiceNotification() != null ? locationRequest.getForegroundServiceNotification().clone() : null;
            this.foregroundServiceNotificationOptions = locationRequest.getForegroundServiceNotificationOptions();
            this.outdoorLocationOptions = locationRequest.getOutdoorLocationOptions();
            // Each filter is rebuilt through BeaconFilter.Builder into a new list; a null source
            // list yields an empty one.
            List<BeaconFilter> filterAux = new ArrayList<>();
            if (locationRequest.getBeaconFilters() != null) {
                for (BeaconFilter beaconFilter : locationRequest.getBeaconFilters()) {
                    filterAux.add(new BeaconFilter.Builder(beaconFilter).build());
                }
            }
            this.beaconFilters = filterAux;
            this.useBatterySaver = locationRequest.useBatterySaver();
            this.smallestDisplacement = locationRequest.getSmallestDisplacement();
            this.realtimeUpdateInterval = locationRequest.getRealtimeUpdateInterval();
            // Copied as stored, so a global-location value that was forced on carries into the
            // next build even if a building identifier is added.
            this.useGlobalLocation = locationRequest.useGlobalLocation();
            this.autoEnableBleDuringPositioning = locationRequest.autoEnableBleDuringPositioning();
            this.useBarometer = locationRequest.useBarometer();
            this.ignoreWifiThrottling = locationRequest.isIgnoreWifiThrottling();
            this.preloadInfo = locationRequest.isPreloadInfo();
            // The route flag and id are unboxed into primitive fields, so the source request must
            // not hold null in either.
            this.locationDelimitedByRoute = locationRequest.isLocationDelimitedByRoute();
            this.routeId = locationRequest.getRouteId();
            this.useLocationsCache = locationRequest.useLocationsCache();
            this.avoidDoze = locationRequest.avoidDoze();
            this.routeAdjustment = locationRequest.getRouteAdjustment();
            List<Point> routePointsCopy = new ArrayList<>();
            // Each point is rebuilt from its four getters into a new Point, so the Builder's list
            // shares no elements with the source.
            for (Point point : locationRequest.getRoutePoints()) {
                routePointsCopy.add(new Point(point.getBuildingIdentifier(), point.getFloorIdentifier(), point.getCoordinate(), point.getCartesianCoordinate()));
            }
            this.routePoints = routePointsCopy;
        }


    }

}
