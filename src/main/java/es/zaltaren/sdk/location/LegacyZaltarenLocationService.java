/*
 * Connects the positioning engine to the rest of the app through LocalBroadcastManager. start
 * stores the request, marks the service as running and registers two receivers. The engine starts
 * only later, when a command broadcast on "fromActivityToServiceCommIntent" carries
 * ACTION_START_POSITIONING, and it then uses the request that start stored. Engine callbacks and
 * failed starts become "taskExecuted" broadcasts whose "command" extra tells a status, a location
 * and an error apart. stop undoes start and runs either from that same command channel or after a
 * failed engine start.
 */
package es.zaltaren.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.ConfigurationException;
import es.zaltaren.sdk.internal.IndoorOutdoorPositioner;
import es.zaltaren.sdk.internal.InternalBroadcaster;
import es.zaltaren.sdk.internal.LocationCallback;
import es.zaltaren.sdk.internal.ServiceStatus;
import es.zaltaren.sdk.internal.SdkError;
import es.zaltaren.sdk.internal.SdkException;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.internal.ZaltarenUtils;
import es.zaltaren.sdk.model.location.Location;

import java.util.Objects;

/**
 *  Runs the positioning and reports its status, locations and errors through local broadcasts.
 */

public class LegacyZaltarenLocationService {
    public static final String ZALTAREN_LOCATION_SERVICE_ACTION = "ZALTAREN_LOCATION_SERVICE_ACTIONS";
    /**
     * These values are read from the "command" extra of a command broadcast. ACTION_INVALID is the
     * fallback when that extra is missing; it matches no case in commandReceiver, so such a
     * broadcast does nothing.
     */
    public static final int ACTION_INVALID = -1;
    public static final int ACTION_START_POSITIONING = 1;
    public static final int ACTION_STOP_POSITIONING = 3;

    /**
     * These go in the "command" extra of every "taskExecuted" broadcast except the one start
     * sends, so a listener can tell which kind of payload it got.
     */
    public static final int CALLER_STATUS_COMMAND = 1;
    public static final int CALLER_LOCATION_COMMAND = 2;
    public static final int CALLER_ERROR_COMMAND = 3;
    public IndoorOutdoorPositioner positioningEngine = new IndoorOutdoorPositioner();


    /**
     * start sets this and stop clears it, so it does not show whether the engine has actually
     * started.
     */
    public boolean running = false;

    /**
     * The start command hands this value to the engine, so start must run before that command is
     * sent.
     */
    public LocationRequest locationRequest;
    /**
     * Taken from the start command, and 0 when that command has no "sessionId" extra.
     */
    public long sessionId;

    /**
     * Handles requests sent on "updateLocationRequestIntent". A request reaches the event bus only
     * while the indoor positioner reports that it is positioning; otherwise a LOCATION error with
     * code 1 is reported for the request's route id.
     */
    public BroadcastReceiver locationRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationRequest request = intent.getParcelableExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST");
            Objects.toString(request);

            IndoorOutdoorPositioner positioningEngine = LegacyZaltarenLocationService.this.positioningEngine;
            if (positioningEngine.indoorPositioner.isPositioning()) {
                ServiceLocator.eventBus.requestLocation(request);
            } else {
                InternalBroadcaster internalBroadcaster = ServiceLocator.broadcaster;
                int routeId = request.getRouteId();
                SdkError.SdkErrorBuilder sdkErrorBuilder = new SdkError.SdkErrorBuilder();
                sdkErrorBuilder.domain = Error.Domain.LOCATION;
                sdkErrorBuilder.code = 1;
                sdkErrorBuilder.message = "User not inside a building. Use this option again when inside";
                internalBroadcaster.notifyErrorOnLocationUpdate(routeId, new SdkError(sdkErrorBuilder));
            }
        }
    };

    public Context context;

    public LegacyZaltarenLocationService(Context applicationContext) {
        context = applicationContext;

    }


    /**
     * Whether the service is running or not
     */
    public boolean isRunning() {
        return running;
    }

    public void start(LocationRequest theLocationRequest) {
        running = true;
        locationRequest = theLocationRequest;

        LocalBroadcasterRegistration:
        {
            LocalBroadcastManager.getInstance(context).registerReceiver(commandReceiver, new IntentFilter("fromActivityToServiceCommIntent"));
            LocalBroadcastManager.getInstance(context).registerReceiver(locationRequestReceiver, new IntentFilter("updateLocationRequestIntent"));
        }

        // Announces that the service has started
        Intent intent = new Intent("taskExecuted");
        intent.putExtra("param1", "valueOfParam1");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void stop() {
        // STOPPED is announced first, then the engine is stopped and both receivers are removed,
        // so no later command or location request reaches this instance.
        broadcastStatus(ServiceStatus.STOPPED);

        positioningEngine.stop();
        running = false;

        LocalBroadcastManager.getInstance(context).unregisterReceiver(commandReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(locationRequestReceiver);
    }

    public final void broadcastStatus(ServiceStatus processStatus) {
        Intent intent = new Intent("taskExecuted");
        intent.putExtra("command", CALLER_STATUS_COMMAND);
        // The first four statuses are sent as their ordinal, any other as 0
        int status;
        // For example, ordinal 2 gives status 2, while ordinals 0 and 5 both give 0, so a listener
        // cannot tell ordinal 0 apart from any ordinal above 3.
        switch (processStatus.ordinal()) {
            case 1:
                status = 1;
                break;
            case 2:
                status = 2;
                break;
            case 3:
                status = 3;
                break;
            default:
                status = 0;
                break;
        }
        intent.putExtra("status", status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Static, but it needs the given instance for its context, which it uses to send the error
     * with CALLER_ERROR_COMMAND.
     */
    public static void sendError(LegacyZaltarenLocationService legacyZaltarenLocationService, Error locationServiceException) {
        Intent intent = new Intent("taskExecuted");
        intent.putExtra("command", CALLER_ERROR_COMMAND);
        intent.putExtra("error", locationServiceException);
        LocalBroadcastManager.getInstance(legacyZaltarenLocationService.context).sendBroadcast(intent);
    }


    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context broadcastContext, Intent intent) {
            int command = intent.getIntExtra("command", ACTION_INVALID);
            switch (command) {
                case ACTION_STOP_POSITIONING:
                    //Stop process here
                    stop();
                    break;
                case ACTION_START_POSITIONING:
                    sessionId = intent.getLongExtra("sessionId", 0);
                    // Turns engine events into broadcasts: statuses go through broadcastStatus,
                    // locations are sent under CALLER_LOCATION_COMMAND, and errors go through
                    // sendError.
                    LocationCallback listener = new LocationCallback() {
                        @Override
                        public void onResult(ServiceStatus status) {
                            broadcastStatus(status);
                        }

                        @Override
                        public void onLocation(Location location) {
                            Intent intent = new Intent("taskExecuted");
                            intent.putExtra("command", CALLER_LOCATION_COMMAND);
                            intent.putExtra("location", location);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }

                        @Override
                        public void onError(Error locationServiceException) {
                            sendError(LegacyZaltarenLocationService.this, locationServiceException);
                        }
                    };
                    // A failed start sends code 8001 for a ConfigurationException or 8002 for an
                    // SdkException. It then calls stop, which also broadcasts STOPPED and
                    // unregisters both receivers.
                    try {
                        //Start process here
                        positioningEngine.start(broadcastContext, listener, locationRequest, sessionId);
                    } catch (ConfigurationException e) {
                        sendError(LegacyZaltarenLocationService.this, ZaltarenUtils.locationError(8001, "ACCESS_FINE_LOCATION is required to use GPS in global positioning mode"));
                        stop();
                    } catch (SdkException e) {
                        sendError(LegacyZaltarenLocationService.this, ZaltarenUtils.locationError(8002, "Location must be enabled to scan Bluetooth, Wi-FI and GPS"));
                        stop();
                    }
                    break;
            }
        }
    };
}
