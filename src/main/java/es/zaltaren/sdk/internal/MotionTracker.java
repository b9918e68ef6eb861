/*
 * Estimates stillness from linear-acceleration samples and ignores every other sensor callback.
 * Samples are collected on sampleHandler. Once a sample arrives more than a second after the
 * window started, the standard deviation of each axis adjusts a gain. The clamped gain then
 * decides whether a BatterySaverEnterRunnable or an IdleEnterTask is posted on callbackHandler.
 * The samples list, gain and lastUpdateTime are touched only inside sampleHandler runnables.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class MotionTracker implements ApiMarkers, SensorState.SensorStateListener {
    public final Handler sampleHandler;
    public final Handler callbackHandler;
    public final List<SensorSample2> samples = new ArrayList();
    public ApiMarkers.Marker listener;
    /** The battery saver that the enter and exit tasks drive, set while tracking. */
    public Stopper stopper;
    public final SensorState source;
    public long lastUpdateTime = 0L;
    /**
     * Multiplied by 0.985 per still window and by 1.3 per moving window; it can exceed 1 or sit
     * just under 0.1, so decisions use the clamped copy.
     */
    public float gain = 1F;

    public MotionTracker(Handler offThread, Handler mainThread, SensorState source) {
        this.source = source;

        this.sampleHandler = offThread;
        this.callbackHandler = mainThread;
    }

    public static boolean hasListener(MotionTracker tracker) {
        return (tracker.listener != null);
    }

    @Override
    public void onLocation(Location location) {

    }

    @Override
    public void onMagneticField(SensorSample sample) {

    }

    @Override
    public void onLinearAcceleration(SensorSample2 sample) {
        this.sampleHandler.post(new Runnable() {
            @Override
            public void run() {
                samples.add(sample);
                // Zero marks that no window has started; the first sample starts one. A window
                // closes only when a sample arrives, so nothing is evaluated while no samples come
                // in.
                if(lastUpdateTime == 0)
                    lastUpdateTime = System.currentTimeMillis();

                long now = System.currentTimeMillis();
                if((now - lastUpdateTime) > 1000){
                    ArrayList<Float> xx = new ArrayList<>();
                    ArrayList<Float> yy = new ArrayList<>();
                    ArrayList<Float> zz = new ArrayList<>();
                    for(int i = 0; i < samples.size(); i++) {
                        xx.add(samples.get(i).values[0]);
                        yy.add(samples.get(i).values[1]);
                        zz.add(samples.get(i).values[2]);
                    }

                    Float sdx = standardDeviation(xx);
                    Float sdy = standardDeviation(yy);
                    Float sdz = standardDeviation(zz);

                    // Almost no movement on every axis lowers the gain, otherwise it grows back
                    if (sdx < 0.1f && sdy < 0.1f && sdz < 0.1f) {
                        // Example from gain 1: 46 still windows bring it under 0.5 (0.985^46 ≈
                        // 0.499) and 80 bring it under 0.3; from 0.29, three moving windows give
                        // 0.377, 0.49 and 0.637.
                        if (gain > 0.1)
                            gain *= 0.985f;
                    } else if(gain < 1) {
                        gain *= 1.3f;
                    }
                    float g = Math.max(0, Math.min(1, gain));

                    // Between 0.3 and 0.5 nothing is posted, leaving a gap between the two
                    // thresholds; outside it, a task is posted on every window.
                    if(g > 0.5f)
                        callbackHandler.post(new BatterySaverEnterRunnable(MotionTracker.this));
                    else if(g < 0.3f)
                        callbackHandler.post(new IdleEnterTask(MotionTracker.this));

                    // The list is cleared and the window restarted only after an evaluation; the
                    // sample that closed the window is counted in it.
                    samples.clear();
                    lastUpdateTime = now;
                }
            }
        });
    }

    @Override
    public void onAltimeter(SensorReading reading) {

    }

    @Override
    public void onPressure(BarometerEvent event) {

    }

    @Override
    public void onGyroscope(GyroscopeData data) {

    }

    @Override
    public void onOrientation(ArCoreData data) {

    }

    @Override
    public void onWifiScan(BeaconScanResult result) {

    }

    @Override
    public void onScanResults(WifiScanSnapshot snapshot) {

    }

    @Override
    public void onMotion(PedometerEvent event) {

    }

    /**
     * Population standard deviation, dividing by n. Example: 1, 2, 3 have mean 2, squared
     * deviations 1, 0, 1, variance 0.667 and result 0.816. A window always holds at least one
     * sample, and a single sample gives 0; an empty list would give NaN.
     */
    public final Float standardDeviation(List<Float> arrayList){
        float sum = 0, standardDeviation = 0;

        for (Float num : arrayList) {
            sum += num;
        }

        Float mean = sum / arrayList.size();

        for(Float num: arrayList) {
            standardDeviation += Math.pow(num - mean, 2);
        }

        return (float) Math.sqrt(standardDeviation/arrayList.size());
    }
}
