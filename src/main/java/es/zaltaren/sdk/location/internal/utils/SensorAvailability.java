/*
 * Reports through a callback whether ARCore supports the camera. While ARCore's availability
 * answer is still transient, the check is repeated every 200 ms, and the callback runs once with
 * the final answer.
 */
package es.zaltaren.sdk.location.internal.utils;

import android.content.Context;
import android.os.Handler;

import com.google.ar.core.ArCoreApk;

/**
 * @hide
 */
public class SensorAvailability {

    public static void isCameraAvailable(Context context, AvailabilityCallback onEnd) {
        ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(context);
        if (availability.isTransient()) {
            // Re-query at 5Hz while compatibility is checked in the background.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCameraAvailable(context, onEnd);
                }
            }, 200);
        } else {
            onEnd.onSensorAvailable((availability.isSupported())
                    ? Boolean.TRUE : Boolean.FALSE);
        }
    }

    public interface AvailabilityCallback {
        void onSensorAvailable(Boolean available);
    }
}
