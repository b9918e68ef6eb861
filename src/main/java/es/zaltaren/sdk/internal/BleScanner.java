/*
 * Wraps AltBeacon ranging of every beacon that matches the registered layout. The constructor sets
 * up the parser and 1500 ms scan timing. The range notifier then sorts each batch, counts empty
 * batches and hands the results to a listener and a debug broadcaster on the main thread. After
 * more than 30 consecutive empty batches, unless an audio profile is connected, it posts a
 * BleResetTask that toggles the adapter and re-registers ranging. The five-second Bluetooth check
 * and the four-minute enable cycle start only once something posts them to handler, and each then
 * reposts itself.
 */
package es.zaltaren.sdk.internal;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.logging.LogManager;
import androidx.core.content.ContextCompat;
import es.zaltaren.sdk.internal.debug.sensor.BleScansBroadcaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;

public class BleScanner {
    public static final String TAG = "jc";
    public boolean supported;
    public final BeaconManager beaconManager;
    public final Context context;
    public final BleScansBroadcaster broadcaster;
    /**
     * Set by the first non-empty batch and cleared when a reset is posted; empty batches are
     * counted only while it is true, so no reset is requested before any beacon has been seen.
     */
    public boolean rangingActive = false;
    /**
     * Consecutive empty batches seen while rangingActive; it is zeroed only by a non-empty batch
     * that arrives while rangingActive is already true.
     */
    public int emptyScanCount = 0;
    public BleScanListener listener;
    // Known beacon UUIDs
    public final static Identifier uuids[] = new Identifier[]{
            Identifier.parse("f7826da6-4fa2-4e98-8024-bc5b71e0893e"),
            Identifier.parse("ebefd083-70a2-47c8-9837-e7b5634df524"),
            Identifier.parse("73697475-6d73-6974-756d-736974756d15"),
            Identifier.parse("65732e73-6974-756d-2e62-617474657279")
    };
    public static final String[] ignoredUuids = new String[]{
            "ebefd083-70a2-47c8-9837-e7b5634df524",
            "65732e73-6974-756d-2e62-617474657279"
    };
    /**
     * Null identifiers make the region a wildcard, so ranging reports every beacon that any
     * registered parser matches.
     */
    public static final Region beaconRegion = new Region("es.zaltaren.sdk", null, null, null);
    public BluetoothAdapter bluetoothAdapter;
    /** Bluetooth was off when scanning started, so stopping turns it off again. */
    public boolean bluetoothWasDisabled;
    // We need to not stop the ranging if the current connection state is connected from a Ble (like a Bluetooth headset)
    public static boolean isProfileConnected(BleScanner scanner){
        // Returns false when the adapter is off or the needed permission (BLUETOOTH_CONNECT from
        // Android 12, BLUETOOTH before) is not granted; otherwise true when a headset or A2DP
        // device is connected.
        if (scanner.bluetoothAdapter.isEnabled()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                if (ContextCompat.checkSelfPermission(scanner.context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    return scanner.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED ||
                            scanner.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
                }
            }else if (ContextCompat.checkSelfPermission(scanner.context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                return scanner.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED ||
                        scanner.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;

            }
        }
        return false;
    }

    /**
     * Bound to the main looper, so posted tasks and scan deliveries run on the UI thread whichever
     * thread calls the notifier.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static void enableBluetooth(BleScanner scanner) {
        // Does nothing when the adapter is already on or ZaltarenUtils.isHuaweiOrAndroid13Plus()
        // is true, so it can be called repeatedly.
        if (!scanner.bluetoothAdapter.isEnabled() && !ZaltarenUtils.isHuaweiOrAndroid13Plus())
            scanner.bluetoothAdapter.enable();
    }

    public final Runnable bluetoothCheckTask = new Runnable() {
        // Keeps Bluetooth enabled, checking every five seconds
        @Override
        public void run() {
            enableBluetooth(BleScanner.this);
            // Reposting from inside run keeps the check going until
            // handler.removeCallbacks(bluetoothCheckTask) is called.
            handler.postDelayed(bluetoothCheckTask,5000);
        }
    };
    public boolean restarting = false;


    public final Runnable resetTask = new BleResetTask(BleScanner.this);


    public final Runnable enableTask = new Runnable() {
        @Override
        public void run() {
            // Without BLUETOOTH_CONNECT on Android 12+ the task returns before reposting itself,
            // which ends the four-minute cycle.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(ServiceLocator.appContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // Runs every four minutes: resets the Bluetooth adapter and registers ranging again.
            if(BleScanner.this.bluetoothAdapter.isEnabled() && !ZaltarenUtils.isHuaweiOrAndroid13Plus()) {
                BleScanner.this.bluetoothAdapter.disable();
            }
            enableBluetooth(BleScanner.this);

            // Re-attaches the notifier and restarts ranging right after the toggle, with no delay,
            // unlike BleResetTask.
            BleScanner.this.beaconManager.addRangeNotifier(BleScanner.this.rangeNotifier);
            BleScanner.this.beaconManager.startRangingBeacons(beaconRegion);
            BleScanner.this.handler.postDelayed(this, 240000);
        }
    };

    public interface BleScanListener {
        void onScan(BeaconScanResult scan);
    }

    public interface BleErrorListener {
        void onError(String message);
    }

    /**
     * When the adapter is null, the parser and scan periods are never set and only the error
     * listener is told; supported is the flag to check afterwards.
     */
    public BleScanner(Context appContext, BleScansBroadcaster broadcaster, BleErrorListener errorListener) {
        this.context = appContext;
        this.broadcaster = broadcaster;
        this.beaconManager = BeaconManager.getInstanceForApplication(appContext);
        this.bluetoothAdapter = ((BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (this.bluetoothAdapter == null) {
            this.supported = false;
            errorListener.onError("Bluetooth is not supported on this hardware platform");
        } else {
            this.supported = true;

            BeaconParser parser = new BeaconParser();
            // Layout in AltBeacon syntax: match 0215 at bytes 2-3, identifiers of 16, 2 and 2
            // bytes, measured power at byte 24 and one data byte at 25.
            parser.setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25");
            this.beaconManager.getBeaconParsers().add(parser);
            LogManager.d("BeaconManager", "API setForegroundScanPeriod 1500");
            // Scanning 1500 ms and pausing 1500 ms gives one ranging batch about every three
            // seconds in the foreground.
            this.beaconManager.setForegroundScanPeriod(1500L);
            LogManager.d("BeaconManager", "API setForegroundBetweenScanPeriod 1500");
            this.beaconManager.setForegroundBetweenScanPeriod(1500L);
        }
    }

    public final RangeNotifier rangeNotifier = new RangeNotifier() {
        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
            // A copy is made because this list is sorted here and then handed to the posted
            // runnable.
            final ArrayList<Beacon> beaconsList = new ArrayList(beacons);

            // The order comes from BeaconRssiComparator; the listener and the broadcaster both
            // receive this sorted list.
            Collections.sort(beaconsList, new BeaconRssiComparator());

            // Send telemetry log
            EventTelemetry.logEvent("Scanned BLEs: " + beaconsList.size(), "beacons");

            if (BleScanner.this.rangingActive) {
                if (beacons.isEmpty()) {
                    // Example: the 30th empty batch makes the count 30, which does not pass the
                    // check; the 31st does, roughly 90 s of silence at three-second cycles.
                    // Clearing rangingActive then stops counting and posting until beacons return.
                    ++BleScanner.this.emptyScanCount;

                    // Reset BLE after more than 30 consecutive empty scans unless an audio profile is connected
                    if (BleScanner.this.emptyScanCount > 30 && !BleScanner.isProfileConnected(BleScanner.this)) {
                        BleScanner.this.rangingActive = false;
                        BleScanner.this.handler.post(BleScanner.this.resetTask);
                    }
                } else {
                    BleScanner.this.emptyScanCount = 0;
                }
            }

            if (!beaconsList.isEmpty()) {
                BleScanner.this.rangingActive = true;
            }
            ArrayList<String> ignoredUuids = new ArrayList<>(Arrays.asList(BleScanner.ignoredUuids));

            for (Beacon beacon : beaconsList) {
                // Reads the data fields, which the library hands out as a read-only view
                beacon.getDataFields();

            }
            // Delivered on the main thread; the listener and the broadcaster share one arrival
            // timestamp, taken there rather than at scan time, and the same list instance.
            BleScanner.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    final long arrivalTimestamp = System.currentTimeMillis();
                    if (BleScanner.this.listener != null) {
                        BleScanner.this.listener.onScan(new BeaconScanResult(arrivalTimestamp, beaconsList));
                    }

                    if (BleScanner.this.broadcaster != null) {
                        BleScanner.this.broadcaster.send(arrivalTimestamp, beaconsList);
                    }

                }
            });
        }
    };
}
