/*
 * Base activity that feeds location fixes and compass sensor readings to subclasses through empty
 * hook methods. init and initLocation take the shared LocationTracker instance and create an
 * OrientationSensor that reports back to this activity. startLocationUpdates and startSensors then
 * attach the listener and register the sensors, and onPause and onDestroy detach both. Each fix
 * passes through locationListener, which may report the one-time location acceptance, copies
 * bearing, speed and a GeomagneticField into the compass, and then calls onLocationUpdated. The
 * activity also checks that GPS is on and finishes when location permissions are denied.
 */
package jp.co.bralavel.app.pinnar.map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.map.util.LocationTracker;
import jp.co.bralavel.app.pinnar.map.util.OrientationSensor;
import app.map.model.CameraState;
import app.map.model.DeepLinkIntent;

public abstract class BaseLocationActivity extends PinnarBaseActivity {

    /** Hands the compass readings of OrientationSensor to the activity's hooks. */
    public static final class ArMapOrientationListener implements OrientationSensor.Callback {
        /**
         * Target of the readings; the compass callback set in initLocation holds it strongly.
         */
        public final BaseLocationActivity activity;

        public ArMapOrientationListener(BaseLocationActivity activity) {
            this.activity = activity;
        }
    }

    @Nullable
    public LocationTracker locationHelper;

    @Nullable
    public OrientationSensor compass;

    /**
     * True from startLocationUpdates until onPause or onDestroy detaches the listener, so the
     * detaching runs once.
     */
    public boolean listening;

    @NonNull
    public final LocationTracker.LocationCallback locationListener = new LocationTracker.LocationCallback() {
        @Override
        public final void onLocationChanged(@NonNull final CameraState state) {

            // Runs once per process: App.locationAccepted is set here and also blocks
            // isLocationAccepted, and it is skipped while a message dialog is showing.
            if (isLocationAccepted(state) && !isDialogShown(MessageDialogFragment.class)) {
                BaseLocationActivity.this.onLocationAccepted();
                hideKeyboard();
                App.locationAccepted = true;
            }

            // A fix with a time of 0 or less is not copied. GeomagneticField takes the time in
            // milliseconds since the epoch, so such a fix leaves the previous bearing, speed and
            // field in place.
            if (state.time > 0) {
                compass.bearing = state.bearing;
                compass.speed = state.speed;
                compass.geomagneticField = new GeomagneticField(
                        (float) state.latitude, (float) state.longitude, (float) state.altitude, state.time);
            }

            // Subclasses see every fix, accepted or not, after the compass has been updated.
            onLocationUpdated(state);
        }

        @Override
        public void onFloorChanged(@NonNull final CameraState state) {
            // A floor change is forwarded as a fix to onFixReceived.
            onFixReceived(state);
        }

        @Override
        public void onIndoorLocationLost() {
            // Losing the indoor location only triggers onCompassUpdate.
            onCompassUpdate();
        }
    };

    /**
     * Hooks for subclasses. Each one is empty here, so overriding is optional.
     */
    public void onFixReceived(@NonNull CameraState cameraState){}
    public void onOrientationChanged(final float bearing, final float direction) {}
    public void onCompassUpdate() {}
    public void showCompassAdjustmentDialog() {}
    public void onRotationVector(float[] rotation) {}
    public void onLocationAccepted() {}
    public void onLocationUpdated(CameraState cameraState) {}

    /**
     * Returns false once acceptance has already happened or when the app config is absent.
     * Otherwise, on API 26 and later it compares vertical accuracy with a fixed 70; on earlier
     * versions it compares horizontal accuracy with the configured threshold. Both cases also need
     * the content view to have been laid out. Example: with threshold 20, accuracy 35 on API 25
     * and a laid-out view, the result is true.
     */
    public boolean isLocationAccepted(@NonNull final CameraState cameraState) {

        if (App.locationAccepted || App.appConfig == null)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return cameraState.verticalAccuracy > 70.0f && getContentView().isLaidOut();
        return cameraState.accuracy > App.appConfig.threshold && getContentView().isLaidOut();
    }

    public void init() {
        initLocation();
    }

    public final void initLocation() {
        if (locationHelper == null) {
            // The null check makes repeated calls harmless: the tracker comes from its shared
            // holder, and the compass is created once per activity.
            locationHelper = LocationTracker.Holder.INSTANCE;
            compass = new OrientationSensor();
            compass.callback = new ArMapOrientationListener(this);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tutorial screens always initialise; other screens skip initialisation when launched by a
        // view deep link.
        if (this instanceof TutorialMapActivity || this instanceof TutorialArActivity
                || this instanceof TutorialVideoActivity || !DeepLinkIntent.isViewAction(getIntent())) {
            init();
        }
    }

    public final void startSensors() {
        // The running flag keeps a second call from registering the listeners twice.
        if (compass != null && !compass.running) {
            SensorManager sensorManager = compass.sensorManager;
            // prefer the rotation vector sensor, else fall back to accelerometer and magnetometer
            if (!sensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR).isEmpty()) {
                sensorManager.registerListener(compass.sensorListener = compass.new RotationListener(),
                        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
            } else {
                sensorManager.registerListener(compass.sensorListener = compass.new AccelMagneticListener(),
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                // One listener object receives both accelerometer and magnetometer events, so the
                // single unregister call in onPause removes both registrations.
                sensorManager.registerListener(compass.sensorListener,
                        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
            }
            compass.running = true;
        }
    }

    public final void startLocationUpdates() {
        if (locationHelper != null) {
            // The listener is attached before start so that fixes delivered during start already
            // reach it.
            locationHelper.listener = locationListener;
            listening = true;
            locationHelper.start(getApplicationContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Setting listening to false here means onDestroy will not detach the listener again.
        if (locationHelper != null && listening) {
            listening = false;
            locationHelper.listener = null;
        }

        if (compass != null && compass.running) {
            compass.sensorManager.unregisterListener(compass.sensorListener);
            compass.running = false;
            // Cleared so a stale field is not reused; the next fix with a timestamp builds a new
            // one.
            compass.geomagneticField = null;
        }
    }

    @Override
    public void onDestroy() {
        // Same cleanup as onPause, done before super. The flags make it a no-op when onPause has
        // already run.
        if (locationHelper != null && listening) {
            listening = false;
            locationHelper.listener = null;
        }

        if (compass != null && compass.running) {
            compass.sensorManager.unregisterListener(compass.sensorListener);
            compass.running = false;
            compass.geomagneticField = null;
        }

        super.onDestroy();
    }

    /**
     * Returns true at once when the GPS provider is on. Otherwise it shows a settings dialog and
     * returns false. The positive button opens the system location settings, and the negative
     * button or a cancel finishes the activity. A missing LocationManager counts as disabled.
     */
    public boolean checkGpsEnabled() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }

        showSettingsDialog(R.string.messagedialog_disabled_gps, new MessageDialogFragment.DialogCallback() {
            @Override
            public void onPositive() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onNegative() {
                finish();
            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onCancelled(int index) {
                onNegative();
            }

            @Override
            public void onItemSelected(int index) {

            }
        });
        return false;
    }

    /**
     * Permissions checked in onRequestPermissionsResult; a denial of either one ends the activity.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 9000: {
                // Each result is matched to its permission by index. Example: permissions [FINE,
                // COARSE] with results [GRANTED, DENIED] finishes the activity at i = 1. Unrelated
                // permissions are ignored, and an empty result array, as from a cancelled request,
                // leaves the activity running.
                for (int i = 0; i < permissions.length; ++i) {
                    for (String permission : LOCATION_PERMISSIONS) {
                        if (permission.equals(permissions[i])) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                finish();
                                return;
                            }
                        }

                    }
                }
                break;
            }

            default:
                break;
        }
    }
}
