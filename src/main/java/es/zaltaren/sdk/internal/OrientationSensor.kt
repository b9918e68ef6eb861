/*
 * Holds the system SensorManager and its default rotation-vector sensor, and unregisters the
 * current listener when stopListening is called.
 */
package es.zaltaren.sdk.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

internal class OrientationSensor(private val context: Context) {
    private var sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * getDefaultSensor returns null on devices without a rotation-vector sensor.
     */
    private var sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    private var sensorListener: SensorListener? = null

    fun stopListening() {
        // The listener is cleared after unregistering, so a second call does nothing.
        sensorListener?.let {
            sensorManager.unregisterListener(it)
            sensorListener = null
        }
    }
}
