/*
 * Declares a scanner that reports Wi-Fi and BLE scans to registered ScannerListener objects, with
 * each registration carrying a config that selects what the listener receives. The config types
 * are small value classes compared by their fields, with stateless singletons for the pass-through
 * Wi-Fi case and the unfiltered BLE case. The default methods are shortcuts that route to
 * addWifiListener and addBleListener, and startForeground simply calls start.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;

import java.util.List;
import java.util.Objects;

public interface BleScanner2 {
    /**
     * Receives scan results; a listener registered through setListener gets both kinds of
     * callback.
     */
    interface ScannerListener {
        void onBeaconScan(BeaconScanResult scanResult);
        void onWifiScan(WifiScanSnapshot scanResult);
    }

    abstract class WifiScannerConfig {
        public WifiScannerConfig() {}
        /**
         * Stateless, so the shared INSTANCE serves wherever pass-through Wi-Fi is wanted, as in
         * setListener.
         */
        public static final class WifiPassthroughConfig extends WifiScannerConfig {
            public static final WifiPassthroughConfig INSTANCE = new WifiPassthroughConfig();
            public WifiPassthroughConfig() {}
        }
        /**
         * Two configs are equal exactly when their enabled flags match, and hashCode returns 1 or
         * 0 to agree with that.
         */
        public static final class WifiBssidConfig extends WifiScannerConfig {
            public final boolean enabled;
            public WifiBssidConfig(boolean enabled) {
                this.enabled = enabled;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof WifiBssidConfig)) {
                    return false;
                }
                WifiBssidConfig other = (WifiBssidConfig) o;
                return enabled == other.enabled;
            }

            @Override
            public int hashCode() {
                return enabled ? 1 : 0;
            }

            @Override
            public String toString() {
                return "CheckWifiVirtualMacSupport(isWifiVirtualMacSupportEnabled=" + enabled + ")";
            }
        }
    }

    abstract class BleListenerConfig {
        public BleListenerConfig() {
        }

        public final static class BleUnfilteredConfig extends BleListenerConfig {
            public BleUnfilteredConfig() {
            }
            /**
             * Like the Wi-Fi pass-through config, a single shared instance used by setListener.
             */
            public static final BleUnfilteredConfig INSTANCE = new BleUnfilteredConfig();
        }

        public final static class BleFilteredConfig extends BleListenerConfig {
            public final List<org.altbeacon.beacon.Identifier> layouts;

            public BleFilteredConfig(List<? extends org.altbeacon.beacon.Identifier> customLayouts) {
                // The list is kept as passed, not copied, so later changes the caller makes to it
                // show through this config.
                this.layouts = (List<org.altbeacon.beacon.Identifier>) customLayouts;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof BleFilteredConfig)) {
                    return false;
                }
                BleFilteredConfig other = (BleFilteredConfig) o;
                // Objects.equals compares the two layout lists element by element and treats two
                // null lists as equal.
                if (!Objects.equals(layouts, other.layouts)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return layouts.hashCode();
            }

            @Override
            public String toString() {
                return "FilterCustomLayouts(customLayouts=" + layouts + ")";
            }
        }
    }

    void addWifiListener(ScannerListener scannerListener, WifiScannerConfig wifiScannerConfig);
    void addBleListener(ScannerListener scannerListener, BleListenerConfig bleListenerConfig);
    void removeListener(ScannerListener scannerListener);
    void start(Notification foregroundNotification, boolean wifiEnabled, boolean bleEnabled, boolean scanAllowed);
    void stop();

    /**
     * Registers one listener for every Wi-Fi result and every BLE result, using the pass-through
     * and unfiltered singletons.
     */
    default void setListener(ScannerListener secondListener) {
        addWifiListener(secondListener, WifiScannerConfig.WifiPassthroughConfig.INSTANCE);
        addBleListener(secondListener, BleListenerConfig.BleUnfilteredConfig.INSTANCE);
    }

    /**
     * Registers the listener for Wi-Fi only, with the caller's config; BLE registration is left
     * unchanged.
     */
    default void setListenerWithCheck(ScannerListener secondListener, WifiScannerConfig wifiScannerConfig) {
        addWifiListener(secondListener, wifiScannerConfig);
    }

    /**
     * Registers the listener for BLE only, with the caller's filter config.
     */
    default void setListenerWithFilter(ScannerListener secondListener, BleListenerConfig bleListenerConfig) {
        addBleListener(secondListener, bleListenerConfig);
    }

    /**
     * Passes the notification and the three flags straight to start.
     */
    default void startForeground(Notification n, boolean wifiEnabled, boolean bleEnabled, boolean scanAllowed) {
        start(n, wifiEnabled, bleEnabled, scanAllowed);
    }
}
