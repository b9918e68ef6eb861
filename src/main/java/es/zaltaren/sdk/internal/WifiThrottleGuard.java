/*
 * Holds a WifiThrottledCallback, an enabled flag that starts true and a counter that starts at
 * zero; a null callback is rejected at construction.
 */
package es.zaltaren.sdk.internal;

public final class WifiThrottleGuard {

    public interface WifiThrottledCallback
    {
        void onThrottled();
    }

    public final WifiThrottledCallback callback;

    public boolean enabled;
    public int throttleCount;

    public WifiThrottleGuard(WifiThrottledCallback onWifiThrottledCallback)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                onWifiThrottledCallback,
                "onWifiThrottledCallback"
        );
        callback = onWifiThrottledCallback;
        enabled = true;
    }

}
