/*
 * Reports device sensor state to a message log. Each feature flag or value is wrapped in a Status
 * and stamped with the current time, device ID and session timestamp, then written through the
 * sink, which must be a RotatingProtoLogger. The DeviceStateMonitor built in the constructor gets
 * this instance as its listener and calls onBleStateChanged. When BLE turns off during a session
 * whose request uses BLE, the location status notifier gets either an error or a disabled-by-user
 * status. stop zeroes the session timestamp and tears down the monitor.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.telephony.TelephonyManager;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.Timer;

public class SensorStatus implements DeviceStateMonitor.StateListener {

    public boolean enabled;
    /**
     * Written into every message as the session timestamp; stop resets it to 0, so later messages
     * carry 0 until it is set again.
     */
    public long sessionTimestamp;
    public final LogUploader messageSink;
    /** Last phone-in-hand state sent to the engine. */
    public boolean phoneInHand;
    public DeviceStateMonitor monitor;
    /**
     * Only checked for null in onBleStateChanged: BLE-off notifications are sent only while it is
     * set.
     */
    public Listener listener;
    /** Request of the running session, for the sources a BLE switch-off affects. */
    public LocationRequest request;
    public interface Listener {
    }

    public SensorStatus(Context context, LogUploader messageSink) {
        this.messageSink = messageSink;
        monitor = new DeviceStateMonitor(context, this);
    }



    public void sendLocationProvider(LocationPriority priority) {
        // The value is "ANDROID_" followed by the enum constant name, so a constant named X is
        // sent as "ANDROID_X".
        sendFeatureValue(Messages.Feature.Features.ACTIVE_LOCATION_PROVIDER, "ANDROID_"+priority.name());
    }

    public final void sendFeature(Messages.Feature.Builder feature) {
        sendStatus(Messages.Status.newBuilder().setFeature(feature));
    }

    public final void sendFeatureFlag(Messages.Feature.Features feature, boolean active) {
        sendFeature(
                Messages.Feature.newBuilder()
                        .setFeature(feature)
                        .setActive(active));
    }

    public final void sendFeatureValue(Messages.Feature.Features feature, String value) {
        sendStatus(
                Messages.Status.newBuilder().setFeature(
                        Messages.Feature.newBuilder()
                                .setFeature(feature)
                                .setSValue(value)));
    }

    public final void sendStatus(Messages.Status.Builder status) {
        // messageSink is cast to RotatingProtoLogger when a message is written, so any other sink
        // type throws ClassCastException on the first status sent.
        Messages.ZaltarenMessage message = Messages.ZaltarenMessage.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setMac(ZaltarenSdk.getDeviceID())
                .setStatus(status)
                .setTimestampSession(sessionTimestamp)
                .build();
        ((RotatingProtoLogger) messageSink).writeZaltarenMessage(message);
    }




    @Override
    public void onBleStateChanged(boolean isOn) {
        // The flag is sent for every change, on or off, whether or not a listener or request is
        // set.
        sendFeatureFlag(Messages.Feature.Features.BLE_SENSOR_ENABLED, isOn);
        if (!isOn && (listener != null)) {
            LocationRequest request = this.request;
            if (request != null && request.useBle()) {
                // An error with code 8013 is raised only when BLE is the only source (no Wi-Fi, no
                // GPS) and auto-enable cannot apply, because autoEnableBleDuringPositioning is
                // false or isHuaweiOrAndroid13Plus is true. For example, BLE only with auto-enable
                // true and that check false sends the disabled-by-user status instead.
                // autoEnableBleDuringPositioning must not return null, or unboxing throws.
                if (!request.useWifi() && !request.useGps()
                        && !(request.autoEnableBleDuringPositioning().booleanValue()
                                && !ZaltarenUtils.isHuaweiOrAndroid13Plus())) {
                    LocationStatusNotifier.notifyError(ZaltarenUtils.locationError(8013, "Bluetooth must be enabled to scan BLE"));
                } else {
                    LocationStatusNotifier.notifyStatus(LocationStatus.BLE_SENSOR_DISABLED_BY_USER);
                }
            }
        }
    }

    public void stop() {
        sessionTimestamp = 0L;

        // Releases the monitor's timer, broadcast receiver and phone state listener
        DeviceStateMonitor stateMonitor = this.monitor;
        // Nothing is torn down unless the monitor is listening, so calling stop twice does no
        // further work.
        if (stateMonitor.listening) {
            Timer timer = stateMonitor.timer;
            if (timer != null) {
                timer.cancel();
            }
            // The receiver is unregistered and cleared under the monitor's lock, so it is not
            // unregistered a second time.
            synchronized (stateMonitor) {
                BroadcastReceiver receiver = stateMonitor.receiver;
                if (receiver != null) {
                    stateMonitor.context.unregisterReceiver(receiver);
                }
                stateMonitor.receiver = null;
            }
            synchronized (stateMonitor) {
                // Listening with event mask 0 removes every telephony callback for this listener
                // before the reference is dropped.
                if (stateMonitor.phoneStateListener != null) {
                    ((TelephonyManager) stateMonitor.context.getSystemService("phone"))
                            .listen(stateMonitor.phoneStateListener, 0);
                    stateMonitor.phoneStateListener = null;
                }
            }
            // listening is cleared last, after the timer, receiver and phone listener have all
            // been released.
            stateMonitor.listening = false;
        }

    }


}
