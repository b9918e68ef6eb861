package es.zaltaren.sdk.internal;

import android.location.Location;
import android.os.Handler;

import es.zaltaren.sdk.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;

public class LocationUpdatesTask implements SensorState.SensorStateListener {
    public static final String TAG = "mb";
    public BuildingDownloader client;
    public boolean busy = false;
    public List<BeaconScanResult> pending = new ArrayList();
    public List<Long> timestamps = new ArrayList();
    public final Executor executor;
    public Handler handler = new Handler();
    public LocationRequest.RealtimeUpdateInterval interval;
    public long lastTime;
    public ModelDao modelDao;
    public String sessionKey;
    // Account and session whose stored positions are uploaded.
    public String userEmail;
    public long sessionId;
    public Runnable updateTask;
    public boolean running = true;
    public int priority = 2;
    /**
     * Device identifiers whose realtime positions the app follows, set through
     * updateLocationParameters; callers hold this task's lock while rebuilding it.
     */
    public final List<Long> devicesToFollow = new ArrayList<>();

    public List<Long> getDevicesToFollow() {
        return devicesToFollow;
    }

    /**
     * Sets busy and returns the same value, so inner classes can change the flag.
     */
    public static boolean setBusy(LocationUpdatesTask task, boolean busy) {
        task.busy = busy;
        return busy;
    }

    public LocationUpdatesTask(BuildingDownloader buildingDownloader, Executor executor2) {
        this.client = buildingDownloader;
        this.executor = executor2;
    }

    @Override
    public void onWifiScan(BeaconScanResult wifiScanResult) {
        synchronized (this) {
            // Newest scan goes first, so the list runs from newest to oldest.
            this.pending.add(0, wifiScanResult);
        }
    }

    @Override
    public void onLocation(Location loc) {
    }

    @Override
    public void onScanResults(WifiScanSnapshot wifiScanEvent) {
    }

    @Override
    public void onOrientation(ArCoreData arCoreEvent) {
    }

    @Override
    public void onMotion(PedometerEvent pedometerEvent) {
    }

    @Override
    public void onGyroscope(GyroscopeData gyroscopeEvent) {
    }

    @Override
    public void onLinearAcceleration(SensorSample2 linearAccelerationEvent) {
    }

    @Override
    public void onMagneticField(SensorSample magneticFieldEvent) {
    }

    @Override
    public void onPressure(BarometerEvent barometerEvent) {
    }

    @Override
    public void onAltimeter(SensorReading altimeterEvent) {
    }

    /**
     * busy keeps at most one PositionQueryRunnable chain in flight. It is cleared only by an empty
     * upload, a failed upload or a missing DAO. The inner synchronized is reentrant on the same
     * monitor and adds nothing.
     */
    public final void requestUpdate() {
        synchronized (this) {
            if (!this.busy && this.running) {
                this.busy = true;
                synchronized (this) {
                    this.executor.execute(new PositionQueryRunnable(this, 0));
                }
            }
        }
    }

    /**
     * Removes the previous task so repeated calls don't stack timers. The task reposts itself
     * before requesting, so the period continues even when requestUpdate skips because busy is
     * set. interval must be non-null before this runs.
     */
    public final synchronized void scheduleUpdates() {
        if (this.updateTask != null) {
            this.handler.removeCallbacks(this.updateTask);
        }
        this.updateTask = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(updateTask, LocationUpdatesTask.this.interval.getInterval());
                requestUpdate();
            }
        };
        this.handler.postDelayed(this.updateTask, this.interval.getInterval());
    }

    /**
     * An empty list clears busy and sends nothing. After a successful upload, the sent positions
     * are deleted from the DAO and a new query starts at the last item's timestamp, with busy
     * still set. The list order therefore decides where the next query starts.
     */
    public synchronized void uploadPositions(final List<MapRequestItem> requestItems, final long sessionId) {
        if (requestItems.isEmpty()) {
            this.busy = false;
            return;
        }
        BuildingDownloader downloader = this.client;
        es.zaltaren.sdk.utils.Handler<Object> callback = new es.zaltaren.sdk.utils.Handler<Object>() {
            @Override
            public void onSuccess(Object obj) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (modelDao == null) {
                            setBusy(LocationUpdatesTask.this, false);
                            return;
                        }
                        ArrayList<RealtimePosition> locPersist = new ArrayList<>();
                        ArrayList<String> idPersist = new ArrayList<>();
                        for (MapRequestItem data : requestItems) {
                            locPersist.add(data.getRealtimePosition());
                            idPersist.add(data.getRealtimePosition().id);
                        }
                        modelDao.delete(locPersist);
                        modelDao.deleteByIds(idPersist);
                        long lastTimestamp = requestItems.get(requestItems.size() - 1).getRealtimePosition().timestamp;
                        synchronized (LocationUpdatesTask.this) {
                            executor.execute(new PositionQueryRunnable(LocationUpdatesTask.this, lastTimestamp));
                        }
                    }
                });
            }

            @Override
            public synchronized void onFailure(es.zaltaren.sdk.error.Error error) {
                setBusy(LocationUpdatesTask.this, false);
            }
        };
        try {
            // lets the JSONException catch below stand, as the serializer does not declare it
            if (false) {
                throw (JSONException) null;
            }
            // The path parameter is derived from the same items as the body.
            JsonRequest<Object> request = new JsonRequest<>(downloader.httpClient, ApiEndpoints.REALTIME_POSITIONS, null);
            InternalOptions options = ServiceLocator.options;
            request.post(new RealtimeUploadSerializer(sessionId, options.realtimeVolatileData()).serialize(requestItems),
                    new String[]{ZaltarenUtils.buildBuildingQuery(requestItems)}, callback);
        } catch (JSONException e) {
            callback.onFailure(ErrorFactory.createUnreadableJsonError(e));
        }
    }
}
