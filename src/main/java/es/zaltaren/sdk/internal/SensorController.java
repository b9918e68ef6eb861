/*
 * Registers one broadcast receiver for Bluetooth state and location-provider changes, and turns
 * their off states into status notifications on the given location manager. start always
 * unregisters any earlier receiver first, so repeated starts never stack receivers; cleanup must
 * be called when positioning ends. Both methods are synchronized on the controller, which keeps
 * receiver and locationManager consistent with each other.
 */
package es.zaltaren.sdk.internal;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import es.zaltaren.sdk.location.LocationStatus;

/**
 * Watches the device state while positioning runs: reports BLE_SENSOR_DISABLED_BY_USER when
 * Bluetooth is turned off and LOCATION_DISABLED when the location providers are turned off.
 */
public class SensorController {

    public final Context context;
    /**
     * Set by start and cleared by cleanup; the receiver notifies the manager captured when start
     * ran, not this field.
     */
    public InternalLocationManager locationManager;
    public BroadcastReceiver receiver;

    public SensorController(Context context) {
        this.context = context;
    }

    public synchronized void start(final InternalLocationManager manager) {
        cleanup();
        this.locationManager = manager;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // Only STATE_OFF is reported; turning off, turning on and the ERROR default
                    // are ignored.
                    if (state == BluetoothAdapter.STATE_OFF) {
                        manager.notifyStatus(LocationStatus.BLE_SENSOR_DISABLED_BY_USER);
                    }
                } else if (android.location.LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                    android.location.LocationManager locationService = (android.location.LocationManager)
                            SensorController.this.context.getSystemService(Context.LOCATION_SERVICE);
                    // Reports only when both the GPS and the network providers are off; if either
                    // is still on, nothing is sent.
                    if (locationService != null
                            && !locationService.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                            && !locationService.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                        manager.notifyStatus(LocationStatus.LOCATION_DISABLED);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(android.location.LocationManager.PROVIDERS_CHANGED_ACTION);
        // Registered on the controller's own context, the same one cleanup unregisters from.
        context.registerReceiver(receiver, filter);
    }

    public synchronized void cleanup() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        locationManager = null;
    }
}
