package es.zaltaren.sdk.internal;

/**
 * Given to the Wi-Fi scanner of the SDK's scanner manager; while one is set, a throttled scanner
 * reports the throttling to a running calibration and to the running location session.
 */
public interface WifiStateListener {
}
