/*
 * Immutable pair of a BLE scanner listener and its listener configuration, both fixed at
 * construction.
 */
package es.zaltaren.sdk.internal;

public final class ScannerConfig {
    public static final String TAG = "nc";
    public final BleScanner2.ScannerListener scannerListener;
    public final BleScanner2.BleListenerConfig bleListenerConfig;

    /**
     * Neither argument is checked, so the fields hold whatever references are passed, null
     * included.
     */
    public ScannerConfig(BleScanner2.ScannerListener scannerListener, BleScanner2.BleListenerConfig listenerConfigurationBle) {
        this.scannerListener = scannerListener;
        this.bleListenerConfig = listenerConfigurationBle;
    }

}
