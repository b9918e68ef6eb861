/*
 * Pedometer reading built from a flat float array, holding distance, speeds, cadence, heading, a
 * moving flag and a three-value vector.
 */
package es.zaltaren.sdk.internal;

public class PedometerEvent {
    public final float distance;
    public final float speed;
    public final float cadence;
    public final float averageSpeed;
    public final float heading;
    public final long timestamp;
    public final boolean moving;
    public float[] vector;
    public boolean valid;
    public boolean synced;

    /**
     * values must have at least 11 entries, indexes 0 to 10; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public PedometerEvent(long timestamp, float[] values) {
        this.distance = values[0];
        this.speed = values[1];
        this.cadence = values[2];
        this.averageSpeed = values[3];
        this.heading = values[4];
        // moving is true only when the value is exactly 1f.
        this.moving = values[5] == 1f;
        float seventhValue = values[6];
        float eighthValue = values[7];
        this.vector = new float[]{values[8], values[9], values[10]};
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "";
    }
}
