package es.zaltaren.sdk.internal;

import intrinsics.DoubleUtils;

/**
 * Holds a scanner listener and its Wi-Fi listener configuration.
 */
public final class ScannerListeners {

  public final BleScanner2.ScannerListener scannerListener;
  public final BleScanner2.WifiScannerConfig wifiListener;

  public ScannerListeners(
      BleScanner2.ScannerListener scannerListener,
      BleScanner2.WifiScannerConfig listenerConfigurationWifi
  ) {
    // Both listeners are required; null fails at construction instead of at use.
    DoubleUtils.requireNonNull(scannerListener, "scannerListener");
    DoubleUtils.requireNonNull(listenerConfigurationWifi, "listenerConfigurationWifi");
    this.scannerListener = scannerListener;
    this.wifiListener = listenerConfigurationWifi;
  }

}
