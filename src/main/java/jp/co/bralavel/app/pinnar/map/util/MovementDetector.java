/*
 * Watches the accelerometer for repeated bumps while the user walks, and shows or dismisses the
 * walking caution dialog on the AR screen. start registers this object for accelerometer events.
 * Each onSensorChanged stores the sample in 50-slot rings, projects it onto the averaged gravity
 * direction, and sums the last 10 residuals into an energy value. A run of energy bumps shows the
 * dialog through compassCallback, and a quiet stretch afterwards dismisses it through
 * orientationCallback. stop unregisters and zeroes every ring and counter, so the next start
 * rebuilds the average from nothing.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Arrays;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.map.ArActivity;
import jp.co.bralavel.app.pinnar.map.ArActivityCallbackTwo;
import jp.co.bralavel.app.pinnar.map.WalkingCautionDialog;
import holders.ArActivityHolder;
import tasks.TypedCallbackAdapter;

/** 振動パターンから歩行を推定して {@link ArActivity} に通知する。 */
public final class MovementDetector implements SensorEventListener {

    /**
     * The 50 raw samples feed the gravity average, and the 10 residuals are summed into energy.
     */
    private static final int MOVEMENT_CHECK_COUNT = 50;
    private static final float BACKGROUND_THRESHOLD = 0.1f;
    private static final float MOVEMENT_THRESHOLD = 4.0f;
    private static final int SHAKE_COUNTS = 10;
    private static final int RESIDUAL_WINDOW = 10;
    /**
     * These durations are in SensorEvent timestamp nanoseconds. A gap above 1 s since the last
     * bump restarts the count, and a gap of 0.3 s or less is not counted as a new bump.
     */
    private static final long SHAKE_THRESHOLD_DURATION = 1000000000L;
    private static final long SHAKE_START_THRESHOLD_DURATION = 300000000L;

    /** 歩行停止の通知先。 */
    public interface ActivityRef {
    }

    /** 歩行開始の通知先。 */
    public interface MovementListener {
    }

    public final SensorManager sensorManager;

    public ActivityRef orientationCallback;
    public MovementListener compassCallback;

    public boolean registered;
    /**
     * It is set true by start and after the still check dismisses the dialog, and false by any
     * bump. The still check runs only while it is false.
     */
    public boolean wasStill;

    /**
     * Slots not yet written stay 0, so summing all 50 and dividing by sampleCount still gives the
     * mean of the real samples during warm-up.
     */
    public final float[] xSamples = new float[MOVEMENT_CHECK_COUNT];
    public final float[] ySamples = new float[MOVEMENT_CHECK_COUNT];
    public final float[] zSamples = new float[MOVEMENT_CHECK_COUNT];
    public final float[] residuals = new float[RESIDUAL_WINDOW];

    public int writeIndex;
    public int sampleCount;
    public int residualIndex;
    public int shakeCount;
    /**
     * Holds the time of the last accepted bump, not of the last event. It is 0 until the first
     * bump, so that bump always sees a gap above 1 s.
     */
    public long lastTimestamp;
    public float lastEnergy;

    public MovementDetector() {
        Object ma = MainApplication.instance;
        App app = (App) ma;
        this.sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    public final void start() {
        if (registered) {
            return;
        }
        Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_GAME);
        registered = true;
        wasStill = true;
    }

    public final void stop() {
        if (!registered) {
            return;
        }
        sensorManager.unregisterListener(this);
        registered = false;

        Arrays.fill(xSamples, 0f);
        Arrays.fill(ySamples, 0f);
        Arrays.fill(zSamples, 0f);
        Arrays.fill(residuals, 0f);
        writeIndex = 0;
        sampleCount = 0;
        residualIndex = 0;
        shakeCount = 0;
        lastTimestamp = 0L;
        lastEnergy = 0f;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        long now = event.timestamp;

        float[] filtered = event.values.clone();

        xSamples[writeIndex] = filtered[0];
        ySamples[writeIndex] = filtered[1];
        zSamples[writeIndex] = filtered[2];

        if (sampleCount < MOVEMENT_CHECK_COUNT) {
            sampleCount++;
        }

        float[] mean = new float[3];
        float sum = 0f;
        for (float x : xSamples) sum += x;
        mean[0] = sum / sampleCount;
        sum = 0f;
        for (float y : ySamples) sum += y;
        mean[1] = sum / sampleCount;
        sum = 0f;
        for (float z : zSamples) sum += z;
        mean[2] = sum / sampleCount;

        // Turns the mean into a unit gravity direction and keeps its length in norm. For example,
        // a resting mean of (0, 0, 9.8) gives direction (0, 0, 1) and norm 9.8.
        float norm = 0f;
        for (float m : mean) norm += m * m;
        norm = (float) Math.sqrt(norm);
        mean[0] /= norm;
        mean[1] /= norm;
        mean[2] /= norm;

        // The residual is the sample's component along gravity minus the average gravity
        // magnitude. With the example above, a sample of (0, 0, 11.0) gives 11.0 - 9.8 = 1.2.
        int idx = residualIndex;
        residuals[idx] = filtered[0] * mean[0]
                + filtered[1] * mean[1]
                + filtered[2] * mean[2]
                - norm;

        float energy = 0f;
        for (float r : residuals) energy += r;

        long elapsedNanos = now - lastTimestamp;
        // A bump is counted only on the event where energy first rises above 4.0, and only if more
        // than 0.3 s has passed since the last accepted bump.
        if (energy > MOVEMENT_THRESHOLD && lastEnergy <= MOVEMENT_THRESHOLD
                && elapsedNanos > SHAKE_START_THRESHOLD_DURATION) {
            wasStill = false;
            // A gap above 1 s starts a new series at 0. A series therefore needs 11 bumps: one to
            // start it and ten more, each 0.3 to 1 s after the previous one.
            if (elapsedNanos > SHAKE_THRESHOLD_DURATION) {
                shakeCount = 0;
            } else {
                shakeCount++;
            }
            // On the tenth follow-on bump the count restarts and the dialog is offered. It is
            // skipped if the activity shows another overlay or the caution is disabled.
            if (shakeCount >= SHAKE_COUNTS) {
                shakeCount = 0;
                if (compassCallback != null) {
                    // 揺れが続いたら歩行中の注意ダイアログを表示する
                    ArActivity activity = (ArActivity) ((ArActivityHolder) compassCallback).owner;
                    if (!activity.isOtherOverlayShown() && !activity.walkingCautionDisabled) {
                        MapMode mapMode = activity.mapMode;
                        ArActivityCallbackTwo callback = new ArActivityCallbackTwo(activity);
                        WalkingCautionDialog dialog = new WalkingCautionDialog();
                        dialog.mapMode = mapMode;
                        dialog.listener = callback;
                        dialog.show(activity.getSupportFragmentManager());
                    }
                    // If registered is false here, the method returns before recording the bump or
                    // advancing the rings, which leaves the state cleared by stop untouched.
                    if (!registered) {
                        return;
                    }
                }
            }
            lastTimestamp = now;
        }

        // Dismisses the dialog when two successive energies are below 0.1, more than 2.1 s have
        // passed since the last bump, and movement has been seen since the last still state.
        // orientationCallback must be assigned by then.
        if (energy < BACKGROUND_THRESHOLD && lastEnergy < BACKGROUND_THRESHOLD
                && elapsedNanos > 2100000000L && !wasStill) {
            // 静止したら注意ダイアログを閉じる
            PinnarBaseActivity activity = (ArActivity) ((TypedCallbackAdapter) orientationCallback).target;
            activity.dismissDialogFragment(WalkingCautionDialog.class);
            wasStill = true;
        }

        // The rings advance only after the checks, so the next event overwrites the oldest slot.
        writeIndex++;
        if (writeIndex >= MOVEMENT_CHECK_COUNT) {
            writeIndex = 0;
        }

        residualIndex++;
        if (residualIndex >= RESIDUAL_WINDOW) {
            residualIndex = 0;
        }

        lastEnergy = energy;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // no-op
    }

}
