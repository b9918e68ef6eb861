/*
 * Drives the positioning inputs through a small state machine: scans from BleScanner2, device
 * sensors through a SensorCollector, and location updates from either the fused or the Android
 * provider. Start, pause, resume and stop are synchronized, and each acts only in certain states,
 * so a repeated or out-of-order call does nothing. Scan callbacks store the latest result in the
 * SensorState singleton and forward it to that singleton's listeners while holding its lock.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import es.zaltaren.sdk.ZaltarenSdk;

public class PositioningManager {

	public enum State {
		INITIALIZED,
		STARTED,
		STOPPED,
		SAVING
	}

	public final SdkSettings configuration;
	public final BleScanner2 eventBus;
	public final SensorCollector sensorManager;
	public final AndroidLocationUpdater androidLocator;
	public final FusedLocationUpdater googleLocator;
	public final boolean useGooglePlayServices;
	/**
	 * Transitions: start goes from INITIALIZED or STOPPED to STARTED, pause from STARTED to
	 * SAVING, resume from SAVING to STARTED, stop from STARTED or SAVING to STOPPED, and reset
	 * from STOPPED to INITIALIZED.
	 */
	public State state = State.INITIALIZED;

	public final SensorManager androidSensorManager;
	public final Sensor slowSensor;
	public final Sensor fastSensor;
	public final Sensor mediumSensor;
	public final Sensor normalDelaySensor;
	public final Sensor extraFastSensor;
	/**
	 * True between registerSensors and unregisterSensors; a second register without an unregister
	 * in between throws.
	 */
	public boolean sensorsRegistered;

	public final BleScanner2.ScannerListener sensorListener = new BleScanner2.ScannerListener() {

		@Override
		public void onBeaconScan(BeaconScanResult scanResult) {
			// The beacon callback is gated on the BLE flag and the Wi-Fi callback on the barometer
			// flag; keep both checks in step with their settings.
			if (!SdkSettings.bleEnabled) return;

			SensorState instance = SensorState.instance;
			// Holding the singleton's lock keeps storing the result and notifying listeners atomic
			// with respect to stop clearing the listener list.
			synchronized (instance) {
				instance.wifiScanResult = scanResult;
				for (SensorState.SensorStateListener listener : instance.listeners) {
					listener.onWifiScan(scanResult);
				}
			}
		}

		@Override
		public void onWifiScan(WifiScanSnapshot beaconScan) {
			if (!SdkSettings.barometerEnabled) return;

			SensorState instance = SensorState.instance;
			synchronized (instance) {
				instance.wifiScanResults = beaconScan;
				for (SensorState.SensorStateListener listener : instance.listeners) {
					listener.onScanResults(beaconScan);
				}
			}
		}

	};

	public PositioningManager(Context context, SdkSettings configuration, BleScanner2 eventBus) {
		this.configuration = configuration;
		this.eventBus = eventBus;
		this.sensorManager = new SensorCollector(SdkSettings.motionSensorsEnabled);
		this.androidSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.slowSensor = androidSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		this.fastSensor = androidSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		this.mediumSensor = androidSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		this.normalDelaySensor = androidSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		this.extraFastSensor = androidSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		this.androidLocator = new AndroidLocationUpdater(context, configuration);
		this.googleLocator = new FusedLocationUpdater(context, configuration);
		// Checked once here; the flag is final, so every start, pause, resume and stop uses the
		// same provider.
		this.useGooglePlayServices = isGooglePlayServicesAvailable(context);
	}

	public final boolean isGooglePlayServicesAvailable(Context context) {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
		// Any result other than SUCCESS, such as an update being required, counts as unavailable
		// and selects the Android provider.
		return (resultCode == ConnectionResult.SUCCESS);
	}

	/**
	 * Registers the sensor collector with every sensor the device has. Sampling periods are in
	 * microseconds, e.g. 100000 is 10 Hz and 5000 is 200 Hz; 3 is SENSOR_DELAY_NORMAL.
	 */
	public final void registerSensors() {
		// Registered twice would mean stop was not called before a restart.
		if (sensorsRegistered) {
			throw new RuntimeException("alguien no paro...antes de rearrancar...");
		}
		SensorCollector collector = sensorManager;
		// Sensors the device lacks come back null from getDefaultSensor and are skipped, so a
		// phone without a barometer registers only the rest.
		if (slowSensor != null) {
			androidSensorManager.registerListener(collector, slowSensor, 100000);
		}
		if (fastSensor != null) {
			androidSensorManager.registerListener(collector, fastSensor, 5000);
		}
		if (mediumSensor != null) {
			// 60000 microseconds is about 16.7 samples per second.
			androidSensorManager.registerListener(collector, mediumSensor, 60000);
		}
		if (normalDelaySensor != null) {
			androidSensorManager.registerListener(collector, normalDelaySensor, 3);
		}
		if (extraFastSensor != null) {
			androidSensorManager.registerListener(collector, extraFastSensor, 5000);
		}
		sensorsRegistered = true;
	}

	public final void unregisterSensors() {
		if (sensorsRegistered) {
			androidSensorManager.unregisterListener(sensorManager);
			sensorsRegistered = false;
		}
	}

	public  synchronized void start(){
		// With external locations configured, start returns at once and the state stays as it was.
		if (ZaltarenSdk.configuration().getUseExternalLocaltions()) return;
		if (state.equals(State.INITIALIZED) || state.equals(State.STOPPED)) {

			eventBus.addBleListener(sensorListener, new BleScanner2.BleListenerConfig.BleFilteredConfig(configuration.listeners));

			eventBus.addWifiListener(sensorListener, new BleScanner2.WifiScannerConfig.WifiBssidConfig(SdkSettings.debugMode));

			eventBus.start(NotificationHolder.notification, true, SdkSettings.bleEnabled, true);

			registerSensors();

			if (useGooglePlayServices) {
				googleLocator.startUpdates();
			} else {
				androidLocator.startUpdates();
			}

			SensorState.instance.reset();
			state = State.STARTED;
		}
	}

	/**
	 * Battery saver: while the phone is still, scans, location updates and sensors are paused.
	 */
	public synchronized void pause() {
		if (state.equals(State.STARTED)) {
			// Pause leaves the scan listeners attached to eventBus, and resume only restarts the
			// scanner, so they are not added twice.
			eventBus.stop();
			if (useGooglePlayServices) {
				googleLocator.stopUpdates();
			} else {
				androidLocator.stopUpdates();
			}
			unregisterSensors();
			state = State.SAVING;
		}
	}

	/**
	 * Restarts what pause stopped, once movement is detected again.
	 */
	public synchronized void resume() {
		if (state.equals(State.SAVING)) {
			eventBus.start(NotificationHolder.notification, true, SdkSettings.bleEnabled, true);
			if (useGooglePlayServices) {
				googleLocator.startUpdates();
			} else {
				androidLocator.startUpdates();
			}
			// Passes the guard in registerSensors because pause cleared the flag.
			registerSensors();
			state = State.STARTED;
		}
	}

	public synchronized void stop() {
		if(state.equals(State.STARTED) || state.equals(State.SAVING)){
			// Listeners come off before the scanner stops, and the SensorState listener list is
			// cleared afterwards, so a later start begins with no earlier listeners.
			eventBus.removeListener(sensorListener);
			eventBus.stop();

			// The flag is cleared after unregistering so a later start passes its guard.
			unregisterSensors();

			if(useGooglePlayServices) {
				googleLocator.stopUpdates();
			} else {
				androidLocator.stopUpdates();
			}

			SensorState instance = SensorState.instance;
			synchronized (instance) {
				instance.listeners.clear();
			}
			state = State.STOPPED;
		}
	}
	public void reset() {
		// Only a STOPPED manager is reset; it ends in INITIALIZED after its location updates are
		// stopped again.
		if(state.equals(State.STOPPED)){
			stop();
			if(useGooglePlayServices) {
				googleLocator.stopUpdates();
			} else {
				androidLocator.stopUpdates();
			}
			state = State.INITIALIZED;
		}
	}
}
