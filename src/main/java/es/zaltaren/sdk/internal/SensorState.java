/*
 * Holds the latest sensor readings and a listener list in one static instance that SensorCollector
 * and TaskController use. Writers store a field and notify listeners while holding the instance's
 * monitor, and the synchronized getters read under the same lock. The constructor calls reset, and
 * the two locations start as placeholders, so the getters return objects rather than null before
 * the first sensor event.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SensorState {

    /**
     * Wrapped with Collections.synchronizedList; addListener and the notify loops also hold the
     * SensorState monitor while touching it.
     */
    public final List<SensorStateListener> listeners;
    /**
     * Built at class load; the constructor is public, but SensorCollector publishes only to this
     * instance.
     */
    public static final SensorState instance = new SensorState();

    /**
     * Returns the single instance of SensorState.
     */
    public static SensorState getInstance() {
        return instance;
    }

    public synchronized void addListener(SensorStateListener listener) {
        listeners.add(listener);
    }

    public interface SensorStateListener {

        public void onMotion(PedometerEvent motionData);

        void onMagneticField(SensorSample magneticField);

        public void onLocation(Location location);

        void onOrientation(ArCoreData arCoreData);

        void onLinearAcceleration(SensorSample2 linearAcceleration);

        public void onPressure(BarometerEvent pressure);

        public void onAltimeter(SensorReading altimeterData);

        public void onGyroscope(GyroscopeData gyroscopeSample);

        public void onScanResults(WifiScanSnapshot wifiScanResults);

        public void onWifiScan(BeaconScanResult wifiScanResult);
    }

    public boolean phoneInHand;

    public SensorSample magneticField;
    public ArCoreData arCoreData;
    public PedometerEvent motionData;
    public SensorReading altimeterData;

    public RotationMatrixData dataOrientCoord;

    /**
     * Placeholder locations with provider NO_LOCATION until a real one is stored.
     */
    public Location fusedLocation = new Location("NO_LOCATION");
    public Location rawLocation = new Location("NO_LOCATION");

    public BeaconScanResult wifiScanResult;
    public WifiScanSnapshot wifiScanResults;

    public BarometerEvent pressure;

    public synchronized Location getRawLocation() {
        return rawLocation;
    }

    public synchronized Location getLocation() {
        return fusedLocation;
    }

    public synchronized BarometerEvent getPressure() {
        return pressure;
    }

    public synchronized ArCoreData getOrientation() {
        return arCoreData;
    }

    /**
     * Stores the orientation given by the app (from its AR session) and passes it to the
     * listeners.
     */
    public synchronized void setOrientation(ArCoreData arCoreData) {
        // Stored before listeners are called, under the same lock getOrientation takes.
        this.arCoreData = arCoreData;
        for (SensorStateListener listener : listeners) {
            listener.onOrientation(arCoreData);
        }
    }

    public SensorState() {
        // The list is created before reset so the object is complete when reset runs.
        listeners = Collections.synchronizedList(new ArrayList<SensorState.SensorStateListener>());
        Collections.emptyList();
        reset();
    }

    public synchronized SensorSample getMagneticField() {
        return magneticField;
    }

    public synchronized void reset() {
        // Placeholders with time 0 and zeroed arrays: 11 motion values, 4 altimeter values, 3
        // magnetic values.
        motionData = new PedometerEvent(0, new float[11]);
        altimeterData = new SensorReading(0, new float[4]);

        arCoreData = new ArCoreData();

        magneticField = new SensorSample(0, new float[3]);

        System.arraycopy(new float[3], 0, new float[3], 0, 3);
        System.arraycopy(new float[6], 0, new float[6], 0, 6);

        wifiScanResult = new BeaconScanResult(0, new ArrayList<>());

        wifiScanResults = new WifiScanSnapshot(0, new ArrayList<>());

        // Zero time, pressure and deltaT.
        pressure = new BarometerEvent(0l, 0, 0);
    }

}
