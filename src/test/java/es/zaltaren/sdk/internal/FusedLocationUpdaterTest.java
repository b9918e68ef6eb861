/*
 * Checks that FusedLocationUpdater forwards platform GPS fixes into SensorState.instance and its
 * listeners, and only while SdkSettings.simulationMode is true. setUp grants fine location,
 * enables the GPS provider on the shadowed LocationManager and registers a recording listener on
 * the shared SensorState; tearDown resets simulationMode and removes the listener, since both
 * outlive the test. Each test starts updates, idles the main looper so the request is registered,
 * simulates one fix and idles again so the callback runs.
 */
package es.zaltaren.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The positioning's GPS feed: fixes of the platform location service reach the sensor state and
 * its listeners through the fused location updater.
 */
@RunWith(RobolectricTestRunner.class)
public class FusedLocationUpdaterTest {

    /**
     * Fixes delivered to the listener's onLocation, in order.
     */
    private final List<Location> received = new ArrayList<>();
    private final RecordingListener listener = new RecordingListener();
    private LocationManager locationManager;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SensorState.instance.addListener(listener);
    }

    @After
    public void tearDown() {
        SdkSettings.simulationMode = false;
        SensorState.instance.listeners.remove(listener);
    }

    @Test
    public void gpsFixReachesTheSensorStateListeners() {
        // Simulation mode is switched on before the updater is built and started, and turned back
        // off in tearDown.
        SdkSettings.simulationMode = true;
        FusedLocationUpdater updater = new FusedLocationUpdater(RuntimeEnvironment.getApplication(), SdkSettings.instance);

        updater.startUpdates();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).simulateLocation(fix(40.4168, -3.7038));
        shadowOf(Looper.getMainLooper()).idle();

        // One simulated fix gives one callback, and the same fix becomes SensorState's current
        // location.
        assertEquals(1, received.size());
        assertEquals(40.4168, received.get(0).getLatitude(), 1e-9);
        assertEquals(-3.7038, SensorState.instance.getLocation().getLongitude(), 1e-9);
    }

    @Test
    public void outsideSimulationModeNoUpdatesAreRequested() {
        // simulationMode is false here, as tearDown leaves it, so no fix reaches the listener.
        FusedLocationUpdater updater = new FusedLocationUpdater(RuntimeEnvironment.getApplication(), SdkSettings.instance);

        updater.startUpdates();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).simulateLocation(fix(41.3874, 2.1686));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(received.isEmpty());
    }

    /**
     * A GPS fix with 5 m accuracy stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Records only locations; every other sensor callback is a no-op.
     */
    private class RecordingListener implements SensorState.SensorStateListener {
        @Override
        public void onLocation(Location location) {
            received.add(location);
        }

        @Override
        public void onMotion(PedometerEvent motionData) {
        }

        @Override
        public void onMagneticField(SensorSample magneticField) {
        }

        @Override
        public void onOrientation(ArCoreData arCoreData) {
        }

        @Override
        public void onLinearAcceleration(SensorSample2 linearAcceleration) {
        }

        @Override
        public void onPressure(BarometerEvent pressure) {
        }

        @Override
        public void onAltimeter(SensorReading altimeterData) {
        }

        @Override
        public void onGyroscope(GyroscopeData gyroscopeSample) {
        }

        @Override
        public void onScanResults(WifiScanSnapshot wifiScanResults) {
        }

        @Override
        public void onWifiScan(BeaconScanResult wifiScanResult) {
        }
    }
}
