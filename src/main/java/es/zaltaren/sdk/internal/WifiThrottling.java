/*
 * Reports whether the system spaces out Wi-Fi scans, judged from the API level and a global
 * setting; isThrottled turns an unknown state into a yes or no using the caller's assumption.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Android 9+ Wi-Fi scan throttling (4 scans per 2 minutes for foreground apps), read from the
 * developer setting "wifi_scan_throttle_enabled": 1 is on, 0 is off, absent is the system default
 * (on).
 */
public final class WifiThrottling {

    public enum State {
        ACTIVATED,
        DEACTIVATED,
        UNKNOWN
    }

    public static final WifiThrottling Companion = new WifiThrottling();

    public State getState(Context context) {
        // Before API 28 the setting does not apply, so it counts as off.
        if (Build.VERSION.SDK_INT < 28) {
            return State.DEACTIVATED;
        }
        // -1 marks the setting as absent, which falls through to UNKNOWN; any value other than 0
        // or 1 does too.
        int value = Settings.Global.getInt(context.getContentResolver(), "wifi_scan_throttle_enabled", -1);
        if (value == 1) {
            return State.ACTIVATED;
        }
        if (value == 0) {
            return State.DEACTIVATED;
        }
        return State.UNKNOWN;
    }

    /**
     * Whether scans must be spaced for throttling: when it is on, or unknown while the SDK setting
     * assumes it is.
     */
    public static boolean isThrottled(Context context, boolean assumeThrottled) {
        State state = Companion.getState(context);
        return state == State.ACTIVATED || (state == State.UNKNOWN && assumeThrottled);
    }
}
