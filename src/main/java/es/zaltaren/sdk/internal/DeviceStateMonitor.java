/*
 * Reports device state to a listener. A Timer thread sends the battery level through the listener
 * cast to SensorStatus. A broadcast receiver reports Bluetooth reaching the on or off state. start
 * is synchronized and checks listening, so repeated calls add no second timer or receiver.
 */
package es.zaltaren.sdk.internal;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;

import es.zaltaren.sdk.v1.messages.Messages;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceStateMonitor {
    public final Context context;
    public final StateListener listener;

    /**
     * The timer stays null until start creates it.
     */
    public Timer timer = null;

    public PhoneStateListener phoneStateListener;
    public BroadcastReceiver receiver;

    /**
     * listening is set only at the end of start and is the guard against a second start.
     */
    public boolean listening;
    public long lastUpdate;
    public NetworkInfo.State networkState = NetworkInfo.State.UNKNOWN;
    public String networkOperator = "";

    public interface StateListener {
        void onBleStateChanged(boolean isOn);
    }

    /**
     * Starts reporting the device state: the battery level 10 s after start and then every 60 s,
     * and each Bluetooth switch. Does nothing while already listening.
     */
    public synchronized void start() {
        if (listening) {
            return;
        }
        timer = new Timer();
        // At a fixed rate, a run that starts late is followed by catch-up runs so the average
        // period stays at 60000 ms.
        timer.scheduleAtFixedRate(new BatteryLevelTask(), 10000, 60000);
        networkState = NetworkInfo.State.UNKNOWN;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // ERROR is the fallback when the extra is missing. That value, and the
                    // turning-on and turning-off states, fail the check below, so the listener
                    // sees only settled states.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        // The listener receives true for on and false for off.
                        listener.onBleStateChanged(state == BluetoothAdapter.STATE_ON);
                    }
                }
            }
        };
        // Registered without a handler, so onReceive runs on the main thread.
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        lastUpdate = System.currentTimeMillis();
        listening = true;
    }

    public DeviceStateMonitor(Context context, StateListener listener) {
        this.context = context;
        this.listener = listener;
        listening = false;
    }

    public class BatteryLevelTask extends TimerTask {
        @Override
        public void run() {
            // A null receiver registers nothing and returns the last sticky battery intent, or
            // null when there is none.
            Intent batteryStatus = context.registerReceiver(null,new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (batteryStatus == null) {
                return;
            }
            // The raw "level" extra is sent unscaled, or -1 when it is missing. The listener must
            // be a SensorStatus, or this cast throws on the timer thread.
            int level = batteryStatus.getIntExtra("level", -1);
            ((SensorStatus)listener).sendStatus(Messages.Status.newBuilder().setBatteryLevel(Messages.BatteryLevel.newBuilder().setLevel(level)));
        }
    }
}
