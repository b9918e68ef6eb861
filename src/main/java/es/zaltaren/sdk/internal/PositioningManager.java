package es.zaltaren.sdk.internal;

import android.content.Context;
import android.hardware.Sensor;

import es.zaltaren.sdk.ZaltarenSdk;

public class PositioningManager {

	/**
	 * STARTED and SAVING count as running; INITIALIZED and STOPPED allow a start.
	 */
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
	public State state = State.INITIALIZED;

	public final BleScanner2.ScannerListener sensorListener = new BleScanner2.ScannerListener() {

		@Override
		public void onWifiScan(BeaconScanResult scanResult) {
			// The Wi-Fi callback is gated on the BLE flag and the beacon callback on the barometer
			// flag; keep both checks in step with their settings.
			if (!SdkSettings.bleEnabled) return;

			SensorState instance = SensorState.INSTANCE;
			// The state is locked so the stored scan and the listener notifications are seen
			// together.
			synchronized (instance) {
				instance.wifiScans = scanResult;
				for (SensorState.SensorStateListener listener : instance.listeners) {
					listener.onWifiWanScan(scanResult);
				}
			}
		}

		@Override
		public void onScanResults(WifiScanSnapshot beaconScan) {
			if (!SdkSettings.barometerEnabled) return;

			SensorState instance = SensorState.INSTANCE;
			synchronized (instance) {
				instance.beacons = beaconScan;
				for (SensorState.SensorStateListener listener : instance.listeners) {
					listener.onScanResults(beaconScan);
				}
			}
		}

	};

	public PositioningManager(Context context, SdkSettings configuration, BleScanner2 eventBus) {
		this.configuration = configuration;
		this.eventBus = eventBus;
		this.sensorManager = new SensorCollector(context);
		this.androidLocator = new AndroidLocationUpdater(context, configuration);
		this.googleLocator = new FusedLocationUpdater(context, configuration);
		this.useGooglePlayServices = isGooglePlayServicesAvailable(context);
	}

	public final boolean isGooglePlayServicesAvailable(Context context) {
		a8.c_2 apiAvailability = a8.c_2.d;
		int resultCode = apiAvailability.d(context);
		// 0 means Google Play services are available; that decides once, at construction, which
		// location source is used.
		return (resultCode == 0);
	}

	public  synchronized void start(){
		// With external locations enabled, no sensors or providers are started at all.
		if (ZaltarenSdk.configuration().getUseExternalLocaltions()) return;
		if (state.equals(State.INITIALIZED) || state.equals(State.STOPPED)) {

			eventBus.registerBle(sensorListener, new BleScanner2.BleListenerConfig.BleFilteredConfig(configuration.listeners));

			eventBus.registerWifi(sensorListener, new BleScanner2.WifiScannerConfig.WifiBssidConfig(SdkSettings.debugMode));

			SensorCollector collector = sensorManager;
			// A listener still set means stop was not called, so the sensors would be registered
			// twice.
			if (collector.listener != null) {
				throw new RuntimeException("alguien no paro...antes de rearrancar...");
			}
			boolean listenerFlag = collector.listenerFlag;
			SensorDataListener listener = collector.listener = new SensorDataListener(listenerFlag);
			Sensor slowSensor = collector.slowSensor;
			if (slowSensor != null) {
				// Sampling periods are in microseconds, e.g. 100000 is 10 Hz and 5000 is 200 Hz.
				collector.androidSensorManager.registerListener(listener, slowSensor, 100000);
			}
			Sensor fastSensor = collector.fastSensor;
			if (fastSensor != null) {
				collector.androidSensorManager.registerListener(collector.listener, fastSensor, 5000);
			}
			Sensor mediumSensor = collector.mediumSensor;
			if (mediumSensor != null) {
				collector.androidSensorManager.registerListener(collector.listener, mediumSensor, 60000);
			}
			Sensor normalDelaySensor = collector.normalDelaySensor;
			if (normalDelaySensor != null) {
				// The value 3 is one of the SensorManager delay constants, not a period.
				collector.androidSensorManager.registerListener(collector.listener, normalDelaySensor, 3);
			}
			Sensor extraFastSensor = collector.extraFastSensor;
			if (extraFastSensor != null) {
				collector.androidSensorManager.registerListener(collector.listener, extraFastSensor, 5000);
			}

			if (useGooglePlayServices) {
				googleLocator.startUpdates();
			} else {
				androidLocator.startUpdates();
			}

			// Stored sensor state is cleared before marking STARTED so stale scans are not reused.
			SensorState.INSTANCE.reset();
			state = State.STARTED;
		}
	}

	public synchronized void stop() {
		if(state.equals(State.STARTED) || state.equals(State.SAVING)){
			eventBus.unregister(sensorListener);

			SensorCollector collector = sensorManager;
			SensorDataListener listener = collector.listener;
			if (listener != null) {
				SensorStateCallback callback = (SensorStateCallback) listener.callback;
				SensorState state = SensorState.INSTANCE;
				synchronized (state) {
					state.listeners.remove(callback);
				}
				// The field is cleared after unregistering so a later start passes its guard.
				collector.androidSensorManager.unregisterListener(collector.listener);
				collector.listener = null;
			}

			if(useGooglePlayServices) {
				googleLocator.stopUpdates();
			} else {
				androidLocator.stopUpdates();
			}

			SensorState instance = SensorState.INSTANCE;
			synchronized (instance) {
				// Every state listener is dropped, not only the one belonging to the sensor
				// callback.
				instance.listeners.clear();
			}
			state = State.STOPPED;
		}
	}

	public void reset() {
		// Only acts from STOPPED, and stop() then does nothing; this puts the state back to
		// INITIALIZED.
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
