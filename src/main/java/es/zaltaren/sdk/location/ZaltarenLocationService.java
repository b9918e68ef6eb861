/*
 * Runs positioning inside an Android service and relays its results over local broadcasts. Callers
 * use start, which packs the LocationRequest into the start intent, and the service stores that
 * request in onStartCommand. Positioning begins only when a command broadcast with
 * ACTION_START_POSITIONING reaches the receiver registered in onCreate. Locations, statuses and
 * errors from the PositioningManager go back out as "taskExecuted" broadcasts tagged with a
 * CALLER_* command value. A stop command, a failed start and onDestroy all go through
 * stopPositioning, which broadcasts STOPPED, stops the manager, unregisters both receivers and
 * ends the service.
 */
package es.zaltaren.sdk.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.ErrorInfo;
import es.zaltaren.sdk.internal.ForegroundServiceHelper;
import es.zaltaren.sdk.internal.GpsPermissionException;
import es.zaltaren.sdk.internal.LocationErrorFactory;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.internal.PositioningCallback;
import es.zaltaren.sdk.internal.PositioningManager;
import es.zaltaren.sdk.internal.ScanUnavailableException;
import es.zaltaren.sdk.internal.SdkServiceLocator;
import es.zaltaren.sdk.internal.ServiceLogger;
import es.zaltaren.sdk.model.location.Location;

/**
 * This service allows positioning in background.
 */
public class ZaltarenLocationService extends Service {
    public static final String TAG = ZaltarenLocationService.class.getSimpleName();

    public static final String ZALTAREN_LOCATION_SERVICE_ACTION = "ZALTAREN_LOCATION_SERVICE_ACTIONS";

    /**
     * Values read from the "command" extra of broadcasts sent to commandReceiver; ACTION_INVALID
     * is the default when the extra is missing, and it matches no case, so such a broadcast is
     * ignored.
     */
    public static final int ACTION_INVALID = -1;
    public static final int ACTION_START_POSITIONING = 1;
    public static final int ACTION_STOP_POSITIONING = 3;

    /**
     * Values written to the "command" extra of outgoing "taskExecuted" broadcasts, telling a
     * listener whether the intent carries a status, a location or an error.
     */
    public static final int CALLER_STATUS_COMMAND = 1;
    public static final int CALLER_LOCATION_COMMAND = 2;
    public static final int CALLER_ERROR_COMMAND = 3;

    /**
     * Read from the start request in onStartCommand; it decides whether the service promotes
     * itself to foreground and whether onDestroy leaves foreground again.
     */
    public boolean useForeground;
    /**
     * Copy of the caller's request with its foreground flag cleared; positioningManager.start
     * receives it on a start command, so a start intent must have been handled first.
     */
    public LocationRequest locationRequest;
    /**
     * Session of the most recent start command, 0 when that command has no "sessionId" extra.
     */
    public long sessionId;

    public static final ServiceLogger serviceHelper = new ServiceLogger(ZaltarenLocationService.class);
    public final ForegroundServiceHelper foregroundController = new ForegroundServiceHelper(this);

    public PositioningManager positioningManager = new PositioningManager();

    public ZaltarenLocationService() {
        // Requires a looper on the creating thread; the instance is not kept
        new Handler();
    }

    /**
     * Start positioning in background.
     *
     * @param context         Application context.
     * @param locationRequest Options for starting location updates.
     * @param callback        Receive location update events.
     */
    public static void start(
            @NonNull final Context context,
            @NonNull final LocationRequest locationRequest,
            @NonNull final PositioningCallback callback
    ) {
        Intent startIntent = new Intent(context, ZaltarenLocationService.class);
        startIntent.putExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST", locationRequest);

        // Foreground requests go through the logger helper. Plain requests use startService, which
        // Android can refuse with IllegalStateException when the app may not start a background
        // service; that failure reaches the callback as error 8010 and is not thrown.
        if (locationRequest.useForegroundService()) {
            serviceHelper.requestStart(context, startIntent);
        } else {
            try {
                context.startService(startIntent);
            } catch (IllegalStateException e) {
                Error error = LocationErrorFactory.create(
                        8010, e.getMessage()
                );
                callback.onError(error);
            }
        }
    }

    /**
     * Stop the service.
     *
     * @param context Application context.
     */
    public static void stop(@NonNull final Context context) {
        serviceHelper.requestStop(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients reach the service only through intents and local
        // broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        // Both receivers stay registered for the service's whole life and are removed only in
        // stopPositioning.
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver,
                new IntentFilter("fromActivityToServiceCommIntent"));
        LocalBroadcastManager.getInstance(this).registerReceiver(locationRequestReceiver,
                new IntentFilter("updateLocationRequestIntent"));
    }

    @Override
    public void onDestroy() {
        // Runs the full stop path, so a STOPPED status also goes out when the system destroys the
        // service.
        stopPositioning();
        if (useForeground) {
            foregroundController.stopForegroundService();
        }
        super.onDestroy();
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {

        // A start intent replaces the stored request; an intent without the extra keeps the
        // previous request and foreground choice. The foreground flag is read before it is cleared
        // on the stored copy, so only this service acts on it and the positioning manager gets a
        // non-foreground request.
        if (intent != null && intent.hasExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST")) {
            locationRequest = intent.getExtras().getParcelable("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST");
            useForeground = locationRequest.useForegroundService();
            locationRequest = new LocationRequest.Builder(locationRequest)
                    .useForegroundService(false)
                    .build();
        }

        broadcastParamOne();

        if (useForeground) {
            foregroundController.startForegroundService();
        }

        serviceHelper.onServiceStarted(this);
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Sent on every start command; it carries no "command" extra, only the fixed "param1" value.
     */
    private void broadcastParamOne() {
        Intent intent = new Intent("taskExecuted");
        intent.putExtra("param1", "valueOfParam1");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Maps the status to the integer in the "status" extra: WAITING 1, OUTSIDE 2, STOPPED 3, and 0
     * for SCANNING, USING_GLOBAL_LOCATION and any other value.
     */
    public final void broadcastStatus(@NonNull LocationStatus status) {
        Intent intent = new Intent("taskExecuted");
        intent.putExtra("command", CALLER_STATUS_COMMAND);
        int statusInt;
        switch (status) {

            case WAITING:
                statusInt = 1;
                break;
            case OUTSIDE:
                statusInt = 2;
                break;
            case STOPPED:
                statusInt = 3;
                break;
            case USING_GLOBAL_LOCATION:
            case SCANNING:
            default:
                statusInt = 0;
                break;

        }
        intent.putExtra("status", statusInt);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * STOPPED is broadcast while the receivers are still registered, and stopSelf then ends the
     * service, which leads to onDestroy.
     */
    public final void stopPositioning() {
        broadcastStatus(LocationStatus.STOPPED);
        positioningManager.stop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationRequestReceiver);
        stopSelf();
    }

    public BroadcastReceiver locationRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Request changes apply only while the manager is running. Otherwise the request is
            // dropped and the internal broadcaster reports a LOCATION error with code 1, keyed by
            // the request's route id.
            final LocationRequest locationRequest = intent.getParcelableExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST");
            if (!positioningManager.isRunning()) {
                SdkServiceLocator.internalBroadcaster.notifyErrorOnLocationUpdate(
                        locationRequest.getRouteId(),
                        new ErrorInfo.Builder()
                                .domain(Error.Domain.LOCATION)
                                .code(1)
                                .message("User not inside a building. Use this option again when inside")
                                .build()
                );
                return;
            }

            positioningManager.updateLocationRequest(locationRequest);
        }
    };

    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            int action = intent.getIntExtra("command", ACTION_INVALID);

            switch (action) {
                case ACTION_START_POSITIONING:
                    ZaltarenLocationService.this.sessionId = intent.getLongExtra(
                            "sessionId",
                            0L
                    );
                    // Each start command builds a fresh callback that relays manager events as
                    // "taskExecuted" broadcasts: locations with command 2, statuses mapped by
                    // broadcastStatus with command 1, errors with command 3.
                    PositioningCallback callback = new PositioningCallback() {
                        @Override
                        public void onLocationUpdated(@NonNull Location location) {
                            Intent intent = new Intent("taskExecuted");
                            intent.putExtra("command", CALLER_LOCATION_COMMAND);
                            intent.putExtra("location", location);
                            LocalBroadcastManager.getInstance(ZaltarenLocationService.this).sendBroadcast(intent);
                        }

                        @Override
                        public void onStatusChanged(@NonNull LocationStatus status) {
                            broadcastStatus(status);
                        }

                        @Override
                        public void onError(@NonNull Error error) {
                            broadcastError(ZaltarenLocationService.this, error);
                        }
                    };
                    // A failed start becomes error 8001 (fine-location permission missing for GPS)
                    // or 8002 (location off, so Bluetooth and Wi-Fi scanning cannot run); the
                    // error is broadcast first and then the whole service stops.
                    try {
                        positioningManager.start(context, callback, locationRequest, sessionId);
                    } catch (GpsPermissionException e) {
                        Error error = LocationErrorFactory.create(
                                8001,
                                "ACCESS_FINE_LOCATION is required to use GPS in global positioning mode"
                        );
                        broadcastError(ZaltarenLocationService.this, error);
                        stopPositioning();
                    } catch (ScanUnavailableException e) {
                        Error error = LocationErrorFactory.create(
                                8002,
                                "Location must be enabled to scan Bluetooth and Wi-FI"
                        );
                        broadcastError(ZaltarenLocationService.this, error);
                        stopPositioning();
                    }
                    break;
                case ACTION_STOP_POSITIONING:
                    stopPositioning();
            }
        }
    };

    /**
     * Shared by the callback's onError and both failure paths of a start command; the error
     * travels as the "error" extra with command 3.
     */
    public static void broadcastError(ZaltarenLocationService context, Error error) {
        Intent intent = new Intent("taskExecuted");
        intent.putExtra("command", CALLER_ERROR_COMMAND);
        intent.putExtra("error", error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
