/*
 * Runnable that gets the telephony service and registers a PhoneStateListener on the owner. The
 * listener reports mobile signal strength to the owner's listener as a PHONE_SIGNAL_STRENGTH
 * feature at most once every 20 seconds.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import es.zaltaren.sdk.v1.messages.Messages;

/**
 * Registers a listener for mobile signal strength changes.
 */
public class SignalStrengthRegistrar implements Runnable {

    public final DeviceStateMonitor owner;

    public SignalStrengthRegistrar(DeviceStateMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TelephonyManager tm = (TelephonyManager) owner.context.getSystemService(Context.TELEPHONY_SERVICE);
        owner.phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signal) {
                long timestamp = System.currentTimeMillis();
                // The window is claimed before the reading is checked, so a skipped GSM reading
                // still blocks reports for the next 20000 ms.
                if (timestamp >= owner.lastUpdate + 20000) {
                    owner.lastUpdate = timestamp;
                    String message;
                    if (signal.isGsm()) {
                        int level = signal.getGsmSignalStrength();
                        // Android reports 99 when the GSM strength is unknown.
                        if (level == 99)
                            return; // Skipping event
                        message = Helpers.MessageFormatter.concat("gsm|lte ", level);
                    } else {
                        // Non-GSM readings are reported as the CDMA power in dBm.
                        message = "cdma " + signal.getCdmaDbm();
                    }
                    owner.listener.onFeature(Messages.Feature.Features.PHONE_SIGNAL_STRENGTH, message);
                }
            }
        };
        tm.listen(owner.phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
}
