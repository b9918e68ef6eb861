/*
 * Abstract SensorStateListener that adds no members of its own.
 */
package es.zaltaren.sdk.internal;

public abstract class SensorEventListener2 implements SensorState.SensorStateListener {
}
