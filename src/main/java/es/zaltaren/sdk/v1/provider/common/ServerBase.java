/*
 * Base for positioning servers that keeps a session's run flags, position buffers, listener,
 * session and last or restored locations. It turns them into the configuration message. The
 * running, paused and finished flags are volatile, so a change made on one thread is visible to
 * reads on others. buildZaltarenMessage reads motionMode, so resetMotionState or another
 * assignment must set it first. It merges global SDK settings, the building's custom fields and
 * the optional LocationRequest into one Config. That Config goes onto the message builder the
 * position buffers return.
 */
package es.zaltaren.sdk.v1.provider.common;

import android.os.Build;

import es.zaltaren.sdk.internal.MessageListener;
import es.zaltaren.sdk.internal.ParcelableRoute;
import es.zaltaren.sdk.internal.PositionBuffers;
import es.zaltaren.sdk.internal.SdkSettings;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.ArrayList;

public abstract class ServerBase {

    public enum ServerDescriptor {
        PHONE,
        ZALTAREN,
    }

    public volatile boolean running = false;
    public volatile boolean paused = false;
    public volatile boolean finished = false;

    public final PositionBuffers request;
    public ParcelableRoute listener;
    public GroundTruthEvent groundTruthEvent;
    public Location lastLocation;
    /** Set when the session resumes from a cached location, which the server starts from. */
    public boolean restorePosition;
    public Location restoredLocation;
    public LocationRequest.MotionMode motionMode;
    public MessageListener session;

    public ServerBase(ParcelableRoute listener,
                      PositionBuffers request,
                      MessageListener session) {
        this.listener = listener;
        this.request = request;
        this.session = session;
    }

    public void onStart() {

    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    /**
     * Clears paused as well, so a later start() runs unpaused; finished is left unchanged.
     */
    public void stop() {
        paused = false;
        running = false;
    }

    /**
     * motionCounter is not read; each call drops any ground-truth event and copies the current
     * global motion mode from SdkSettings.
     */
    public void resetMotionState(int motionCounter) {
        groundTruthEvent = null;
        motionMode = SdkSettings.motionMode;
    }

    public Messages.ZaltarenMessage buildZaltarenMessage() {

        // True from API level 28 on, the releases where Android throttles Wi-Fi scans.
        boolean hasWifiScanLimitations = Build.VERSION.SDK_INT >= 28;

        boolean useBarometer = SdkSettings.barometerEnabled;

        // request.building must be set; its floors are copied into a new list, and parseInt throws
        // NumberFormatException if the custom field is not a plain integer.
        int gpsDefaultFloorId = Integer.parseInt(BuildingCustomFieldsUtils.getGpsDefaultFloorIdFromCustomFields(request.building, new ArrayList<>(request.building.floors)));
        boolean useWifiFloorClassifier = BuildingCustomFieldsUtils.useWifiFloorClassifier(request.building);
        boolean useBleFloorClassifier = BuildingCustomFieldsUtils.useBleFloorClassifier(request.building);
        boolean useGps = BuildingCustomFieldsUtils.useGps(request.building);

        // WALK stays for ordinal 0 and any ordinal above 4; reordering the
        // LocationRequest.MotionMode constants changes the result, since for example whichever
        // constant sits at position 2 maps to RADIOMAX.
        Messages.Config.MotionMode prMotionMode = Messages.Config.MotionMode.WALK;

        // Maps the motion mode by its position in LocationRequest.MotionMode.
        switch (motionMode.ordinal()) {
            case 1:
                prMotionMode = Messages.Config.MotionMode.DRIVE;
                break;
            case 2:
                prMotionMode = Messages.Config.MotionMode.RADIOMAX;
                break;
            case 3:
                prMotionMode = Messages.Config.MotionMode.WALK_VISUAL_ODOMETRY;
                break;
            case 4:
                prMotionMode = Messages.Config.MotionMode.VEHICLE_VISUAL_ODOMETRY;
                break;
            default:
                break;
        }

        boolean useBLE;
        boolean useWifi;
        boolean useCompass;

        // Without a LocationRequest, BLE, Wi-Fi and the compass are all on, the building selector
        // stays UNKNOWN and path adjustment keeps its default.
        if (request.locationRequest == null) {
            useBLE = true;
            useWifi = true;
            useCompass = true;
        } else {
            useBLE = request.locationRequest.useBle();
            useWifi = request.locationRequest.useWifi();
            useCompass = request.locationRequest.useCompass();
        }

        // Configures the building selector mode.
        Messages.BuildingSelector buildingSelector = Messages.BuildingSelector.UNKNOWN;
        if (request.locationRequest != null && request.locationRequest.getOutdoorLocationOptions() != null) {
            // The detector's enum name must match a Messages.BuildingSelector constant, or valueOf
            // throws IllegalArgumentException.
            buildingSelector = Messages.BuildingSelector
                    .valueOf(request.locationRequest.getOutdoorLocationOptions().getBuildingDetector().name());
        }

        // Default: path adjustment on, with both thresholds left at the message's default values.
        Messages.PathAdjust pathAdjust = Messages.PathAdjust.newBuilder()
                .setUsePathAdjust(true)
                .build();

        if (request.locationRequest != null && request.locationRequest.getRouteAdjustment() != null) {
            // Both thresholds are boxed numbers unboxed with floatValue, so the route adjustment
            // must supply them.
            pathAdjust = Messages.PathAdjust.newBuilder()
                    .setUsePathAdjust(request.locationRequest.getRouteAdjustment().useRouteAdjustment())
                    .setDistanceToPathThreshold(request.locationRequest.getRouteAdjustment().getDistanceThreshold().floatValue())
                    .setAngleDifferenceThreshold(request.locationRequest.getRouteAdjustment().getAngleDifferenceThreshold().floatValue())
                    .build();
        }

        // The buffers' builder carries the position data; setConfig adds the settings gathered
        // above before build() produces the message.
        return request.buildZaltarenMessage()
                .setConfig(Messages.Config.newBuilder()
                .setMotionMode(prMotionMode)
                .setHasWifiScanLimitations(hasWifiScanLimitations)
                .setGpsDefaultFloorId(gpsDefaultFloorId)
                .setUseWifiFloorClassifier(useWifiFloorClassifier)
                .setUseBleFloorClassifier(useBleFloorClassifier)
                .setUseBarometer(useBarometer)
                .setUseBLE(useBLE)
                .setUseWifi(useWifi).setUseGps(useGps)
                .setBuildingSelector(buildingSelector)
                .setUseCompass(useCompass)
                .setPathAdjust(pathAdjust))
                .build();
    }
}
