/*
 * Timestamped three-value sensor reading with a mutable confidence.
 */
package es.zaltaren.sdk.internal;

public class SensorSample2 {

    public final long timestamp;
    public final float[] values;
    public float confidence;

    public SensorSample2(long timestamp, float[] values, float confidence) {
        this.values = new float[3];
        this.timestamp = timestamp;
        this.confidence = confidence;
        // Values are copied into a fresh three-slot array; longer input makes arraycopy throw, and
        // shorter input leaves trailing zeros.
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    @Override
    public String toString() {
        return "";
    }
}
