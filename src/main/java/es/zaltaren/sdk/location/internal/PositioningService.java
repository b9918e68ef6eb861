/*
 * Runs location positioning inside an Android service that callers start, bind to and stop.
 * startService and stop are static and coordinate through the shared logger state, so a stop
 * issued before onStartCommand runs is held and applied there. Bound clients reach the instance
 * through PositioningBinder, set the listener, then call startPositioning, which keeps the outdoor
 * task and indoor manager so stopPositioning can halt both. In foreground mode onStartCommand
 * posts the notification, and onDestroy releases the wake lock, leaves the foreground and cancels
 * the alarm runnable held by serviceUtils.
 */
package es.zaltaren.sdk.location.internal;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import es.zaltaren.sdk.internal.DozeAvoidanceAlarm;
import es.zaltaren.sdk.internal.ForegroundServiceState;
import es.zaltaren.sdk.internal.NotificationHolder;
import es.zaltaren.sdk.internal.PositionRequestManager;
import es.zaltaren.sdk.internal.ScheduledTask;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.internal.ZaltarenUtils;
import es.zaltaren.sdk.location.ForegroundServiceNotificationOptions;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.internal.ServiceStatus;


public final class PositioningService extends Service {

    public static final String TAG = "PositioningService";

    /**
     * Static so the static start and stop calls and the running instance share one
     * startPending/stopPending pair; every read and write of those flags here happens inside
     * synchronized (logger).
     */
    public static final ForegroundServiceState logger = new ForegroundServiceState(PositioningService.class);

    /**
     * Kept from startPositioning so stopPositioning can cancel its posted task; null until the
     * first start.
     */
    public ScheduledTask watchdog;

    /**
     * Stored even when the request used global location, so stopPositioning stops whichever of the
     * two was set.
     */
    public PositionRequestManager positioner;

    public LocationListener locationListener;

    public DozeAvoidanceAlarm serviceUtils;
    /**
     * Set by the first onStartCommand that is not stopped; later starts see it and return 1
     * instead of 2.
     */
    public boolean started;

    /**
     * Read from the start intent; only when true does onDestroy undo the foreground setup.
     */
    public boolean useForegroundService;
    public boolean stopRequested;

    public static final class PositioningServiceCompanion {
    }

    public static final PositioningServiceCompanion Companion = new PositioningServiceCompanion();

    public final PositioningBinder binder = new PositioningBinder();

    public final class PositioningBinder extends Binder {
        public PositioningBinder() {
        }

        /**
         * Returns the enclosing service, so a client bound through onBind can call
         * setLocationListener and startPositioning on it.
         */
        public PositioningService getService() {
            return PositioningService.this;
        }
    }

    /**
     * Must be set before startPositioning, which hands the current value to the task or manager; a
     * later change does not reach a session already started.
     */
    public final void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Starts positioning for the request: the global task when the request asks for global
     * location, otherwise an indoor session of the request's building. Locations go to the
     * listener set before.
     */
    public final void startPositioning(ScheduledTask outdoorTask, PositionRequestManager indoorManager,
                                       LocationRequest request, long requestTimestamp) {
        this.watchdog = outdoorTask;
        this.positioner = indoorManager;
        if (request.useGlobalLocation()) {
            outdoorTask.start(request, locationListener, requestTimestamp);
        } else {
            indoorManager.startPositioning(request, locationListener, false, request.getInterval(), true);
        }
    }

    /**
     * Starts the service, in the foreground when asked. A stop arriving before onStartCommand is
     * deferred until it runs.
     */
    public static final void startService(Context context, boolean useForegroundService,
                                          LocationListener locationListener) {
        Intent intent = new Intent(context, PositioningService.class);
        intent.putExtra("es.zaltaren.sdk.EXTRA_USE_FOREGROUND_SERVICE", useForegroundService);
        // Marks the start pending before the system call, so a stop issued in between is deferred
        // instead of reaching a service that has not run onStartCommand yet.
        synchronized (logger) {
            logger.startPending = true;
            logger.stopPending = false;
        }
        try {
            // startForegroundService exists only from API 26; below that, or when foreground is
            // not asked, a plain start is used.
            if (useForegroundService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException e) {
            // Background start not allowed: the service still runs while bound.
            synchronized (logger) {
                logger.startPending = false;
            }
            locationListener.onStatusChanged(LocationStatus.FOREGROUND_REQUIRED);
        }
    }

    /**
     * Throws an uninitialized-property exception if called before onCreate has created
     * serviceUtils.
     */
    public final DozeAvoidanceAlarm getServiceUtils() {
        DozeAvoidanceAlarm dozeAvoidanceAlarm = serviceUtils;
        if (dozeAvoidanceAlarm != null) {
            return dozeAvoidanceAlarm;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("serviceUtils");
        throw null;
    }

    public final void stopPositioning() {
        ScheduledTask watchdog = this.watchdog;
        if (watchdog != null) {
            synchronized (watchdog) {
                synchronized (watchdog) {
                    // Zeroing the timeout and removing the posted task keep the watchdog from
                    // firing again before its listener gets STOPPED.
                    watchdog.timeoutMillis = 0L;
                    watchdog.handler.removeCallbacks(watchdog.task);
                }
                if (watchdog.listener != null) {
                    watchdog.listener.onResult(ServiceStatus.STOPPED);
                }
            }
        }
        // Runs whether or not a watchdog was set, so an indoor session is stopped too.
        PositionRequestManager positioner = this.positioner;
        if (positioner != null) {
            positioner.stopPositioning();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // Created before any onStartCommand, which reads it through getServiceUtils.
        serviceUtils = new DozeAvoidanceAlarm(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopRequested = true;
        if (useForegroundService) {
            DozeAvoidanceAlarm serviceUtils = getServiceUtils();
            // The wake lock may be null, so it is released only when present.
            PowerManager.WakeLock wakeLock = serviceUtils.wakeLock;
            if (wakeLock != null) {
                wakeLock.release();
            }
            Service service = serviceUtils.service;
            // Passing true also removes the foreground notification.
            service.stopForeground(true);
            DozeAvoidanceAlarm serviceUtils2 = getServiceUtils();
            serviceUtils2.handler.removeCallbacks(serviceUtils2.alarmRunnable);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean useForeground = false;
        if (intent != null && intent.hasExtra("es.zaltaren.sdk.EXTRA_USE_FOREGROUND_SERVICE")) {
            useForeground = intent.getBooleanExtra("es.zaltaren.sdk.EXTRA_USE_FOREGROUND_SERVICE", false);
        }
        this.useForegroundService = useForeground;
        if (useForeground) {
            // A notification stored in NotificationHolder is reused; otherwise one is built from
            // the app context with null options.
            Notification notification = NotificationHolder.notification;
            if (notification == null) {
                Context context = ServiceLocator.appContext;
                notification = ZaltarenUtils.buildForegroundNotification(context, (ForegroundServiceNotificationOptions) null);
            }
            DozeAvoidanceAlarm serviceUtils = getServiceUtils();
            int sdkInt = Build.VERSION.SDK_INT;
            Service service = serviceUtils.service;
            // On API 34 and above the foreground start must name the location service type.
            if (sdkInt >= 34) {
                service.startForeground(191919, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                service.startForeground(191919, notification);
            }
        }
        boolean stopped;
        // startPending is cleared here in every case, so any later stop calls stopService
        // directly.
        synchronized (logger) {
            logger.startPending = false;
            // A stop requested while the start was pending is applied now
            if (logger.stopPending) {
                logger.stopPending = false;
                stopSelf();
                stopped = true;
            } else {
                stopped = false;
            }
        }
        stopRequested = stopped;
        // 1 and 2 are Service.START_STICKY and START_NOT_STICKY: the first live start returns
        // START_NOT_STICKY, while a stopped or repeated start returns START_STICKY.
        if (stopped || this.started) {
            return 1;
        }
        this.started = true;
        return 2;
    }

    public static final void stop(Context context) {
        synchronized (logger) {
            ForegroundServiceState foregroundServiceState = logger;
            if (foregroundServiceState.startPending) {
                // Deferred until onStartCommand runs
                foregroundServiceState.stopPending = true;
            } else {
                // No start is pending, so the service named by serviceClass is stopped at once.
                context.stopService(new Intent(context, foregroundServiceState.serviceClass));
            }
        }
    }
}
