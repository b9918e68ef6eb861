/*
 * Runs periodic Wi-Fi scans and turns each scan broadcast into a filtered, strongest-first list.
 * start acquires a scan-only lock, registers this receiver for scan results and posts scanTask on
 * the main looper; the task calls startScan and reposts itself every scanIntervalMillis, and stop
 * undoes each step. startScan stamps scanStartTime, and onReceive only handles a broadcast while
 * that stamp is set, merging results into resultsByBssid and delivering the fresh ones. When the
 * throttle guard reports throttling, applyThrottle raises the interval to 31 s.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.calibration.CalibrationListener;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.internal.debug.sensor.WifiScansBroadcaster;
import es.zaltaren.sdk.location.LocationStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WifiScanner extends BroadcastReceiver {

    public static final String TAG = "vc";

    /**
     * Time the first pending scan was requested, or 0 when none is pending; onReceive skips
     * broadcasts while it is 0 and resets it after each handled one.
     */
    public long scanStartTime;
    /**
     * Milliseconds from request to results for the last handled broadcast; isStale uses it to
     * widen the maximum age when results arrive slowly.
     */
    public long scanDelayMillis;
    public Handler handler;
    public WifiScanListener listener;
    public boolean enableWifiOnScan = false;
    public int scanIntervalMillis = 2_000;
    /**
     * Strongest result seen per BSSID across scans, pruned by isStale and cleared on start and
     * stop.
     */
    public Map<String, ScanResult> resultsByBssid = new HashMap<>();

    public final WifiThrottleGuard.WifiThrottledCallback throttleCallback = new WifiThrottleGuard.WifiThrottledCallback() {
        @Override
        public void onThrottled() {
            throttle(WifiScanner.this);
        }
    };

    public final Context context;
    public final SdkSettings settings;
    public final WifiScansBroadcaster scansBroadcaster;
    public WifiStateListener calibrationHandler;
    public WifiManager wifiManager;
    public WifiManager.WifiLock wifiLock;
    public WifiThrottleGuard throttler;

    public WifiScanner(final Context context,
                       SdkSettings settings,
                       WifiScansBroadcaster scansBroadcaster,
                       WifiStateListener calibrationHandler) {
        this.context = context;
        this.settings = settings;
        this.scansBroadcaster = scansBroadcaster;
        this.calibrationHandler = calibrationHandler;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Scan-only lock acquired in start and released in stop.
        this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "WifiLock");

        throttler = new WifiThrottleGuard(throttleCallback);
    }

    public static void throttle(WifiScanner scanner) {
        scanner.applyThrottle();
    }

    public void startScan() {
        if (enableWifiOnScan) {
            if (SdkSettings.barometerEnabled) {
                boolean airplaneModeOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                boolean wifiScanAlwaysAvailable = wifiManager.isScanAlwaysAvailable();

                // With scans not always available and airplane mode off, an ongoing calibration is
                // ended with WIFI_SCANNING_DEACTIVATED unless a request for always-available
                // scanning is already pending.
                if (!wifiScanAlwaysAvailable && !airplaneModeOn &&
                        !RequestWifiScanAlwaysAvailableActivity.requestPending) {
                    CalibrationManagerImpl calibrationManager = (CalibrationManagerImpl) ZaltarenSdk.calibrationManager();
                    boolean calibrating;
                    // The started flag is read under the manager's lock, and the session is read
                    // again afterwards and null-checked because it may have changed in between.
                    synchronized (calibrationManager) {
                        CalibrationSession session = calibrationManager.calibrationSession;
                        calibrating = session != null && session.started;
                    }
                    if (calibrating) {
                        CalibrationSession session = ((CalibrationManagerImpl) ZaltarenSdk.calibrationManager()).calibrationSession;
                        if (session != null) {
                            session.started = false;
                            CalibrationListener calibrationListener = session.listener;
                            if (calibrationListener != null) {
                                calibrationListener.onError(CalibrationManager.Code.WIFI_SCANNING_DEACTIVATED);
                            }
                        }
                    }
                }

                // Turns Wi-Fi on only when scanning cannot run with it off.
                if (!wifiScanAlwaysAvailable && !wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
            }
        }

        // Kept when a scan is already pending, so the delay is measured from the first unanswered
        // request.
        if (scanStartTime == 0) {
            scanStartTime = System.currentTimeMillis();
        }

        boolean success = wifiManager.startScan();

        // Stops watching once throttling is known to be off; reports it when it is on
        // or after more than two failed scans in a row.
        WifiThrottleGuard guard = this.throttler;
        // Example: in any other state, a first and a second failed scan only raise throttleCount
        // to 1 and 2, a third makes it 3 and calls onThrottled, and a success in between resets it
        // to 0.
        if (guard.enabled) {
            WifiThrottling throttling = WifiThrottling.Companion;
            if (throttling.getState(context) != WifiThrottling.State.ACTIVATED) {
                if (throttling.getState(context) == WifiThrottling.State.DEACTIVATED) {
                    guard.enabled = false;
                    return;
                }
                if (success) {
                    guard.throttleCount = 0;
                    return;
                }
                if (++guard.throttleCount <= 2) {
                    return;
                }
            }
            guard.enabled = false;
            guard.throttleCount = 0;
            guard.callback.onThrottled();
        }
    }

    @Override
    public synchronized void onReceive(final Context context, Intent intent) {

        if (scanStartTime == 0) {
            return;
        }

        final long currentTimeMillis = System.currentTimeMillis();
        scanDelayMillis = currentTimeMillis - scanStartTime;
        // Wall-clock time can move backwards, so a negative delay is clamped to 0.
        if (scanDelayMillis < 0) {
            scanDelayMillis = 0;
        }

        // A missing extra counts as success; a failed update ends the pending scan without
        // touching the cache or notifying anyone.
        boolean success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true);
        if (!success) {
            scanStartTime = 0;
            return;
        }

        long elapsedRealtime = SystemClock.elapsedRealtime();
        List<ScanResult> freshScan = wifiManager.getScanResults();
        ArrayList<ScanResult> results = new ArrayList<>();

        ArrayList<String> scanResultsToRemove = new ArrayList<>();
        // Keys are collected first and removed afterwards so the map is not changed while it is
        // being iterated.
        for (Map.Entry<String, ScanResult> entry : resultsByBssid.entrySet()) {
            ScanResult scanResult = entry.getValue();
            if (isStale(elapsedRealtime, scanResult)) {
                scanResultsToRemove.add(entry.getKey());
            }
        }

        for (String bssid : scanResultsToRemove) {
            resultsByBssid.remove(bssid);
        }

        for (ScanResult candidate : freshScan) {
            // keep only the strongest result per BSSID
            ScanResult old = resultsByBssid.get(candidate.BSSID);
            // On equal level the cached result is kept, and a weaker fresh result is dropped even
            // though it is newer.
            if (old == null || candidate.level > old.level) {
                resultsByBssid.put(candidate.BSSID, candidate);
            }
        }

        for (ScanResult candidate : resultsByBssid.values()) {
            boolean isStale = isStale(elapsedRealtime, candidate);
            // Levels at or below -100 or at or above -30 are left out of the results but stay
            // cached.
            boolean isOnQuarantine = candidate.level <= -100 || candidate.level >= -30;
            if (!isStale && !isOnQuarantine) {
                results.add(candidate);
            } else if (isStale) {
                String label = candidate.SSID;
                long ageSeconds = candidate.timestamp / 1000;
            } else {
                String label = candidate.SSID;
            }
        }

        int freshResultsCount = results.size();
        int networksInMemoryTotal = resultsByBssid.size();
        int networksInLastScan = freshScan.size();

        sortByLevel(results);

        if (listener != null) {
            WifiScanSnapshot networkSnapshot = new WifiScanSnapshot(
                    System.currentTimeMillis(),
                    results
            );
            listener.onScanResults(networkSnapshot);
        }

        if (scansBroadcaster != null) {
            scansBroadcaster.send(currentTimeMillis, results);
        }
        // Until the next startScan, further broadcasts are ignored.
        scanStartTime = 0;
    }

    public final void sortByLevel(List<ScanResult> anomalies) {
        // Sorts in place by descending level, so -45 comes before -70.
        Collections.sort(anomalies, (scanResult1, scanResult2) ->
                Integer.compare(scanResult2.level, scanResult1.level));
    }

    public final boolean isStale(long elapsedRealtime, ScanResult scanResult) {
        // ScanResult.timestamp is in microseconds since boot, so dividing by 1000 puts it on the
        // elapsedRealtime millisecond scale. Example: an interval of 2000 and a delay of 3500 give
        // a maximum age of 3500 ms, so a result 4000 ms old is stale.
        long scanResultAge = elapsedRealtime - scanResult.timestamp / 1000;
        long maximumAge = Math.max(scanIntervalMillis, scanDelayMillis);
        return scanResultAge > maximumAge;
    }

    /**
     * Only the interval change is unconditional. Stopping calibration with WIFI_THROTTLED and
     * updating the location status both need a calibrationHandler, and the status is sent only
     * while the location manager is active.
     */
    private void applyThrottle() {
        // Takes effect when scanTask next reposts itself; the already pending post keeps its old
        // delay.
        scanIntervalMillis = 31_000;
        if (calibrationHandler != null) {
            CalibrationManagerImpl calibrationManager = (CalibrationManagerImpl) ZaltarenSdk.calibrationManager();
            boolean calibrating;
            synchronized (calibrationManager) {
                CalibrationSession session = calibrationManager.calibrationSession;
                calibrating = session != null && session.started;
            }
            if (calibrating) {
                CalibrationSession session = ((CalibrationManagerImpl) ZaltarenSdk.calibrationManager()).calibrationSession;
                if (session != null) {
                    session.started = false;
                    CalibrationListener calibrationListener = session.listener;
                    if (calibrationListener != null) {
                        calibrationListener.onError(CalibrationManager.Code.WIFI_THROTTLED);
                    }
                }
            }

            InternalLocationManager locationManager = ((InternalLocationManager) ZaltarenSdk.locationManager());

            if (locationManager.isActive()) {
                locationManager.notifyStatus(LocationStatus.WIFI_SCAN_THROTTLED);
            }
        }
    }

    /**
     * Makes start and stop idempotent, so stop only touches handler after start has created it.
     */
    public boolean running;
    /** Requests a scan every scanIntervalMillis while running. */
    public final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            startScan();
            // Reads scanIntervalMillis on each run, so a throttle switch changes the spacing from
            // the next round.
            handler.postDelayed(this, scanIntervalMillis);
        }
    };

    /**
     * Starts periodic scans, spaced 31 s apart when Android throttles them and 2 s or 0.95 s
     * apart otherwise (the long-interval setting).
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        // Throttle watching is only enabled on API 28 and later.
        throttler.enabled = Build.VERSION.SDK_INT >= 28;
        throttler.throttleCount = 0;
        if (WifiThrottling.isThrottled(context, SdkSettings.wifiThrottlingSetting)) {
            scanIntervalMillis = 31000;
        } else {
            scanIntervalMillis = SdkSettings.longWifiScanInterval ? 2000 : 950;
        }
        resultsByBssid.clear();
        running = true;
        wifiLock.acquire();
        context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Clears any leftover stamp so the first startScan records a fresh request time.
        scanStartTime = 0L;
        handler = new Handler(Looper.getMainLooper());
        // The first scan runs right away and the periodic task begins one interval later.
        handler.postDelayed(scanTask, scanIntervalMillis);
        startScan();
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // Not registered any more.
        }
        // Removes the pending scanTask so no further scans are requested.
        handler.removeCallbacksAndMessages(null);
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        running = false;
        resultsByBssid.clear();
    }

    public interface WifiScanListener {
        void onScanResults(WifiScanSnapshot wifiNetworkSnapshot);
    }
}
