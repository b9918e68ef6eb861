/*
 * Immutable value for one pressure sample. deltaT lets consumers turn pressure differences into
 * rates without tracking the previous timestamp.
 */
package es.zaltaren.sdk.internal;

/**
 * One barometer reading: wall-clock time in ms, pressure in hPa and the seconds elapsed since the
 * previous reading.
 */
public class BarometerEvent {
    public final long timestamp;
    public final float pressure;
    public final float deltaT;

    public BarometerEvent(long timestamp, float pressure, float deltaT) {
        this.timestamp = timestamp;
        this.pressure = pressure;
        this.deltaT = deltaT;
    }
}
