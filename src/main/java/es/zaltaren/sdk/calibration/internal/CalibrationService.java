/*
 * Runs calibration commands on the IntentService worker thread, picked by the int extra "command"
 * on each intent. Both commands drive one PositioningManager that is fetched from ServiceLocator
 * when the service is constructed. Command 1 starts it, and command 2 stops and resets it.
 */
package es.zaltaren.sdk.calibration.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.internal.NotificationHolder;
import es.zaltaren.sdk.internal.PositioningManager;
import es.zaltaren.sdk.internal.ZaltarenUtils;
import es.zaltaren.sdk.location.ForegroundServiceNotificationOptions;

/**
 * This Service is to run the calibrationController out of the main thread.
 */
public class CalibrationService extends IntentService {

    public static final String TAG = "CalibrationService";
    public PositioningManager calibrationController;

    public CalibrationService() {
        super(TAG);
        calibrationController = ServiceLocator.getScanManager();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent or a missing extra leaves 0, which matches no case, so the intent is
        // ignored.
        int command = 0;
        if (intent != null) {
            command = intent.getIntExtra("command", 0);
        }
        switch (command) {
            case 1: // start calibration
                // Start is skipped when the controller is already STARTED. Otherwise it is stopped
                // first and the foreground notification is stored before start is called.
                if (!calibrationController.state.equals(PositioningManager.State.STARTED)) {
                    calibrationController.stop();
                    NotificationHolder.notification = ZaltarenUtils.buildForegroundNotification(
                            (Context) this, (ForegroundServiceNotificationOptions) null);
                    calibrationController.start();
                }
                break;
            case 2: // stop calibration
                // If stop throws, reset is skipped. An IllegalStateException from either call is
                // only printed and never reaches the caller.
                try {
                    calibrationController.stop();
                    calibrationController.reset();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
