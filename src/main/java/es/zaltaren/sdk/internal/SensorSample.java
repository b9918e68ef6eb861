/*
 * A timestamped reading of three float values, with optional accuracy and bias.
 */
package es.zaltaren.sdk.internal;

public class SensorSample {

    public final long timestamp;
    /**
     * Always three elements. Shorter input leaves the rest at zero, and input longer than three
     * throws ArrayIndexOutOfBoundsException.
     */
    public final float[] values = new float[3];
    public int accuracy;
    public float bias;

    /**
     * Leaves accuracy and bias at their defaults of 0.
     */
    public SensorSample(long timestamp, float[] values) {
        this.timestamp = timestamp;
        // Copies the input, so later changes to the caller's array do not affect this sample.
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    public SensorSample(long timestamp, float[] values, float bias, int accuracy) {
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.bias = bias;
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    @Override
    public String toString() {
        return "";
    }
}
