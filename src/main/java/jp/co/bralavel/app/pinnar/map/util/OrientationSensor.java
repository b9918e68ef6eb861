/*
 * Turns sensor events into a heading in degrees and a pitch, and hands both to the activity behind
 * callback. RotationListener works from the rotation vector sensor. AccelMagneticListener works
 * from smoothed accelerometer and magnetometer readings. Each listener first passes its rotation
 * matrix to onRotationVector, then calls onOrientationChanged with heading and pitch, and finally
 * stores the heading in the activity's locationHelper. Both listeners read the shared callback and
 * geomagneticField. RotationListener also writes the outer rotationMatrix, unless
 * skipRotationVector is set, in which case it reuses whatever matrix is already there.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.map.BaseLocationActivity;
import jp.co.bralavel.app.pinnar.map.BaseLocationActivity.ArMapOrientationListener;

/**
 * AR 地図向けの方位センサー。ROTATION_VECTOR 用と加速度＋磁気用の 2 種類のリスナーを持つ。
 *
 * <p><b>ROTATION_VECTOR 経路の方位計算</b>:
 * <ol>
 *   <li>{@link SensorManager#getRotationMatrixFromVector} で 9 要素の回転行列を得る</li>
 *   <li>{@link SensorManager#getOrientation} で [azimuth, pitch, roll] を取り出す (rad)</li>
 *   <li>{@link SensorManager#remapCoordinateSystem} で X/Z に再マップした行列から pitch を求める。
 *       pitch &lt; -60° もしくは |roll| &gt; 130° のときは azimuth も再マップ後の値を使う</li>
 *   <li>azimuth を ((deg + 360) % 360) で 0–360° に正規化</li>
 *   <li>磁気偏角は {@link GeomagneticField#getDeclination()} を加算で適用</li>
 *   <li>結果を 0–360° にもう一度正規化して通知</li>
 * </ol>
 *
 * <p><b>加速度 + 磁気経路</b>:
 * <ol>
 *   <li>TYPE_ACCELEROMETER と TYPE_MAGNETIC_FIELD をローパスフィルタで平滑化</li>
 *   <li>SensorManager.getRotationMatrix で回転行列を得る</li>
 *   <li>remapCoordinateSystem で再マップした行列から方位とピッチを求める</li>
 * </ol>
 */
public final class OrientationSensor {

    public final SensorManager sensorManager;

    public SensorEventListener sensorListener;
    /**
     * Both listeners cast this to ArMapOrientationListener and read its activity, so only that
     * type works here.
     */
    public Callback callback;

    /** 磁気偏角の補正に使う地磁気情報。 */
    public GeomagneticField geomagneticField;

    /** Bearing (degrees) and speed (m/s) of the last location fix. */
    public float bearing;
    public float speed;

    public boolean running;

    /**
     * 回転行列のワーク。SensorManager.getRotationMatrixFromVector が毎回上書きするので使い回す。
     */
    public float[] rotationMatrix = new float[9];

    /**
     * true なら ROTATION_VECTOR 経路で getRotationMatrixFromVector を呼ばず、
     * 既存の rotationMatrix をそのまま使う。
     */
    public boolean skipRotationVector;

    /** Told each rotation matrix and heading (BaseLocationActivity.ArMapOrientationListener). */
    public interface Callback {
    }

    /**
     * Takes the SensorManager from the application singleton, which must already be an App
     * instance.
     */
    public OrientationSensor() {
        Object ma = MainApplication.instance;
        App app = (App) ma;
        this.sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    // =========================================================================
    //  ROTATION_VECTOR 経路
    // =========================================================================

    public final class RotationListener implements SensorEventListener {
        /**
         * orientation supplies the heading. orientationAlt only supplies the pitch in the branch
         * where orientation must keep the unremapped heading.
         */
        public final float[] orientation = new float[3];
        public final float[] orientationAlt = new float[3];
        public final float[] remappedMatrix = new float[9];

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
                return;
            }

            float[] values = event.values.clone();
            if (!skipRotationVector) {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
            }

            // The first getOrientation reads the raw matrix. Its pitch and roll choose the branch
            // below, and its azimuth is the heading unless that branch replaces it.
            SensorManager.getOrientation(rotationMatrix, orientation);
            // [0]=azimuth, [1]=pitch, [2]=roll (rad)
            SensorManager.remapCoordinateSystem(
                    rotationMatrix,
                    SensorManager.AXIS_X,
                    SensorManager.AXIS_Z,
                    remappedMatrix);

            float pitch;
            // 極付近では再マップ後の値で orientation を上書きする
            if (Math.toDegrees(orientation[1]) < -60.0
                    || Math.abs(Math.toDegrees(orientation[2])) > 130.0) {
                SensorManager.getOrientation(remappedMatrix, orientation);
                pitch = (float) Math.toDegrees(orientation[1]);
            } else {
                SensorManager.getOrientation(remappedMatrix, orientationAlt);
                pitch = (float) Math.toDegrees(orientationAlt[1]);
            }

            // 回転行列を方位より先に通知する
            if (callback != null) {
                ((ArMapOrientationListener) callback).activity.onRotationVector(rotationMatrix);
            }

            float orient = (float) Math.toDegrees(orientation[0]);
            // toDegrees yields roughly -180 to 180, so for example -90 becomes (270 + 360) % 360 =
            // 270, while 90 stays 90.
            orient = (orient + 360f) % 360f; // 0–360 正規化
            if (geomagneticField != null) {
                // The second wrap keeps the corrected heading in 0–360. For example, 355 plus a
                // declination of 10 gives 365 % 360 = 5.
                orient += geomagneticField.getDeclination();
                orient = (orient + 360f) % 360f;
            }

            if (callback != null) {
                ((ArMapOrientationListener) callback).activity.onOrientationChanged(orient, pitch);
                LocationTracker lt = ((ArMapOrientationListener) callback).activity.locationHelper;
                // The final heading is written into the tracker's maxAccuracy field whenever the
                // activity has a locationHelper.
                if (lt != null) lt.maxAccuracy = orient;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }

    // =========================================================================
    //  加速度 + 磁気 経路
    // =========================================================================

    public final class AccelMagneticListener implements SensorEventListener {
        /**
         * Each smoothed array is null until its sensor's first event. That first event's values
         * are used as they are, which seeds the filter.
         */
        public float[] smoothedAccel;
        public float[] smoothedMag;
        public final float[] rotationMatrix = new float[16];
        public final float[] inclinationMatrix = new float[16];
        public final float[] remappedMatrix = new float[16];
        public final float[] orientation = new float[3];
        public final float[] orientationAlt = new float[3];

        @Override
        public void onSensorChanged(SensorEvent event) {
            int type = event.sensor.getType();
            if (type == Sensor.TYPE_ACCELEROMETER) {
                // ローパスフィルタで平滑化
                float[] values = event.values.clone();
                if (smoothedAccel != null) {
                    for (int i = 0; i < values.length; i++) {
                        // Exponential low-pass filter: each new reading gets weight 0.1 for
                        // acceleration and 0.2 for the magnetic field. For example, a smoothed 9.0
                        // and a new 10.0 give 9.0 × 0.9 + 10.0 × 0.1 = 9.1.
                        smoothedAccel[i] = values[i] * 0.1f + 0.9f * smoothedAccel[i];
                    }
                    // After the first event, values points at the smoothed array itself, so the
                    // assignment below keeps the same array.
                    values = smoothedAccel;
                }
                smoothedAccel = values;
            } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                float[] values = event.values.clone();
                if (smoothedMag != null) {
                    for (int i = 0; i < values.length; i++) {
                        smoothedMag[i] = values[i] * 0.2f + 0.8f * smoothedMag[i];
                    }
                    values = smoothedMag;
                }
                smoothedMag = values;
            } else {
                return;
            }
            // No matrix can be built until both sensors have reported at least once.
            if (smoothedAccel == null || smoothedMag == null) {
                return;
            }

            // Uses the 16-element (4×4) matrix form, which is why these arrays hold 16 floats
            // rather than the 9 used on the rotation-vector path.
            SensorManager.getRotationMatrix(
                    rotationMatrix, inclinationMatrix, smoothedAccel, smoothedMag);
            // Remapping X to X and Y to Y leaves the axes as they are. The orientation read from
            // it is therefore the plain device orientation.
            SensorManager.remapCoordinateSystem(
                    rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, remappedMatrix);
            SensorManager.getOrientation(remappedMatrix, orientation);
            // remappedMatrix is overwritten here with the X/Z remap. The pitch below always comes
            // from this matrix, and the heading does too when the branch is taken.
            SensorManager.remapCoordinateSystem(
                    rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);

            float pitch;
            float orient;

            float azimuth = orientation[0];
            float pitchRad = orientation[1];
            // Maps the pitch into 0–360. For example, -60° becomes 300°, which lies inside 270–310
            // and selects the remapped heading. A raw pitch between -90° and -50° takes that
            // branch.
            float pitchAngle = (float) (pitchRad >= 0f
                    ? Math.toDegrees(pitchRad)
                    : Math.toDegrees(pitchRad) + 360.0);

            // 端末を立てた姿勢 (pitch 270–310°) では (X, Z) 再マップ後の方位とピッチを使う
            if (pitchAngle > 270f && pitchAngle < 310f) {
                SensorManager.getOrientation(remappedMatrix, orientation);
                azimuth = orientation[0];
                pitch = (float) Math.toDegrees(orientation[1]);
            } else {
                SensorManager.getOrientation(remappedMatrix, orientationAlt);
                pitch = (float) Math.toDegrees(orientationAlt[1]);
            }

            // 回転行列を方位より先に通知する
            if (callback != null) {
                ((ArMapOrientationListener) callback).activity.onRotationVector(rotationMatrix);
            }

            // Maps a negative azimuth to 0–360, so -30° becomes 330°. The declination added below
            // is not wrapped again on this path, so for example 355 + 10 gives 365.
            orient = (float) (azimuth >= 0f
                    ? Math.toDegrees(azimuth)
                    : Math.toDegrees(azimuth) + 360.0);
            if (geomagneticField != null) {
                orient += geomagneticField.getDeclination();
            }

            if (callback != null) {
                ((ArMapOrientationListener) callback).activity.onOrientationChanged(orient, pitch);
                LocationTracker lt = ((ArMapOrientationListener) callback).activity.locationHelper;
                if (lt != null) lt.maxAccuracy = orient;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }
}
