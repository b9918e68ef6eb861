/*
 * One timestamped sensor sample holding up to six float values, plus a confidence and a status.
 */
package es.zaltaren.sdk.internal;

public class GyroscopeData {
    public final float[] values= new float[6];
    public final long timestamp;

    public float confidence;
    public int status;

    public GyroscopeData(long timestamp, float[] values, float accuracy, int status) {
        this.timestamp = timestamp;
        this.confidence = accuracy;
        this.status = status;
        // Copies values.length entries into the fixed six-slot array, so more than six throws
        // IndexOutOfBoundsException and fewer leave the remaining slots at zero.
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    @Override
    public String toString() {
        return "";
    }
}
