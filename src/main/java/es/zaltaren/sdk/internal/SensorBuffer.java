/*
 * Mutable holder that collects each kind of sensor event in its own list, together with a time
 * span and positions. startTime and endTime are 0 until set, position starts null, and origin
 * starts at (0, 0).
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;

public class SensorBuffer {
    public final ArrayList<WifiScanSnapshot> locationEvents = new ArrayList<>();
    public final ArrayList<BeaconScanResult> signalEvents = new ArrayList<>();
    public final ArrayList<SensorSample> magnetometerEvents = new ArrayList<>();
    public final ArrayList<SensorSample2> accelerometerEvents = new ArrayList<>();
    public final ArrayList<GyroscopeData> gyroscopeEvents = new ArrayList<>();
    public final ArrayList<BarometerEvent> barometerEvents = new ArrayList<>();
    public long startTime = 0;
    public long endTime = 0;
    public CartesianCoordinate position;
    public CartesianCoordinate origin = new CartesianCoordinate(0, 0);
}
