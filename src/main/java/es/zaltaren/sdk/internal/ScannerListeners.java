/*
 * Immutable pair of a BLE scanner listener and a Wi-Fi scanner configuration, both required to be
 * non-null.
 */
package es.zaltaren.sdk.internal;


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
    // A null argument makes construction throw before any field is set.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerListener, "scannerListener");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listenerConfigurationWifi, "listenerConfigurationWifi");
    this.scannerListener = scannerListener;
    this.wifiListener = listenerConfigurationWifi;
  }

}
