package es.zaltaren.sdk.internal;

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

    public Timer timer = null;

    public PhoneStateListener phoneStateListener;
    public BroadcastReceiver receiver;

    public boolean listening;
    public long lastUpdate;
    public NetworkInfo.State networkState = NetworkInfo.State.UNKNOWN;
    public String networkOperator = "";

    public interface StateListener {

    }

    public DeviceStateMonitor(Context context, StateListener listener) {
        this.context = context;
        this.listener = listener;
        listening = false;
    }

    /**
     * Reads the sticky battery broadcast; passing a null receiver returns the last broadcast
     * without registering anything.
     */
    public class BatteryLevelTask extends TimerTask {
        @Override
        public void run() {
            Intent batteryStatus = context.registerReceiver(null,new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            // No battery broadcast has been sent yet, so nothing is reported.
            if (batteryStatus == null) {
                return;
            }
            // Uses -1 when the broadcast lacks a level extra, and that -1 is passed on as the
            // level.
            int level = batteryStatus.getIntExtra("level", -1);
            ((SensorStatus)listener).updateStatus(Messages.Status.newBuilder().setBatteryLevel(Messages.BatteryLevel.newBuilder().setLevel(level)));
        }
    }
}
