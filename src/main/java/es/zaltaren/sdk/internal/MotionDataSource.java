/*
 * Configures the shared native pedometer singleton, creating a pedometer and an altimeter on it.
 * Every instance works on the same engine, so each construction reconfigures that one engine.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.nat.NativePedometer;

/**
 * The pedometer the sensor collector reads its step and altimeter estimates from: the shared
 * native pedometer, with its altimeter.
 */
public class MotionDataSource implements TravelModes {

    public final NativePedometer motionEngine;
    public final boolean sensorsEnabled;

    public MotionDataSource(boolean sensorsEnabled, SdkSettings settings) {
        this.sensorsEnabled = sensorsEnabled;
        this.motionEngine = NativePedometer.INSTANCE;
        // Without motion sensors the pedometer runs in its auxiliary mode.
        motionEngine.newPedometer(!sensorsEnabled);
        motionEngine.newAltimeter();
    }
}
